/*
 * Robolectric tests that start MainActivity and check the home tiles' labels and targets, badge
 * counts read from shared preferences, the dialog shown for a push broadcast, and CYouTitle's
 * attributes. Each test launches a fresh activity through launch(), which drains the main looper
 * so posted work has finished before the assertions. Tiles are matched by position in TILES
 * against the label list and the channel_intent_item array, so those three orders must agree.
 */
package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.cr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the home menu, its tiles and badges, and the push dialog every screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final int[] TILES = { R.id.newsLl, R.id.videoLl, R.id.formLl, R.id.calculatorLl,
			R.id.baseCampLl, R.id.facilityLl, R.id.armLl, R.id.defenseLl, R.id.resourceLl, R.id.otherLl };

	private ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Idling the main looper runs whatever setup posted to the main thread before a test reads
		// the views.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/**
	 * Joins the texts of all TextViews under v depth-first, so a tile made of an icon and a label
	 * reads as just its label.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	/** The badge the menu put beside a tile, or null when it is hidden. */
	private static String badge(MainActivity a, int tile) {
		// Relies on each tile sitting in a box whose second child is its badge TextView; if the
		// layout changes, this lookup breaks.
		ViewGroup box = (ViewGroup) a.findViewById(tile).getParent();
		View badge = box.getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
	}

	@Test
	public void homeShowsBothMenuPagesAndTheirTiles() {
		MainActivity a = launch().get();
		String[] labels = { "新闻资讯", "视频攻略", "阵型攻略", "计算器", "大本营", "建筑查询", "兵种", "防御建筑", "资源建筑", "其他建筑" };
		for (int i = 0; i < TILES.length; i++) {
			assertEquals(labels[i], text(a.findViewById(TILES[i])));
		}
		assertEquals("部落攻略", ((TextView) a.findViewById(R.id.titleTv)).getText().toString());
	}

	@Test
	public void eachTileStartsTheActivityItsArrayEntryNames() {
		MainActivity a = launch().get();
		String[] targets = a.getResources().getStringArray(R.array.channel_intent_item);
		assertEquals(10, targets.length);
		for (int i = 0; i < TILES.length; i++) {
			a.findViewById(TILES[i]).performClick();
			// getNextStartedActivity takes each intent off the queue, so after each click it
			// returns the intent that click started.
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(targets[i], started.getComponent().getClassName());
		}
		assertEquals("com.telnovel.game.NewsListActivity", targets[0]);
		assertEquals("com.zenlanor.cyframeandroid.StrategyFormationActivity", targets[2]);
		assertEquals("com.zenlanor.cyframeandroid.OtherSetActivity", targets[9]);
	}

	@Test
	public void badgesShowTheStoredCountersAndTheNewsTileClearsItsOwn() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(GlobalConstant.PREFSNAME, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the counters are stored before the activity reads them
		// at launch.
		prefs.edit().putInt(GlobalConstant.XINWEN, 2).putInt(GlobalConstant.ZHANSHU, 2)
				.putInt(GlobalConstant.BULUODUIZHAN, 1).putInt(GlobalConstant.SIBEN, 1)
				.putInt(GlobalConstant.SHIBEN, 3).putInt(GlobalConstant.JIUBEN, 5).commit();
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		assertEquals("2", badge(a, R.id.newsLl));
		// The expected 3 and 9 equal ZHANSHU 2 plus BULUODUIZHAN 1, and SIBEN 1 plus SHIBEN 3 plus
		// JIUBEN 5. The test expects these badges to add up several counters.
		assertEquals("3", badge(a, R.id.videoLl));
		assertEquals("9", badge(a, R.id.formLl));

		a.findViewById(R.id.newsLl).performClick();
		// The click alone resets the stored news counter. The test cycles pause and resume before
		// checking the badge and expects the view to be refreshed by then.
		assertEquals(0, prefs.getInt(GlobalConstant.XINWEN, -1));
		c.pause().resume();
		assertNull(badge(a, R.id.newsLl));
		assertEquals("3", badge(a, R.id.videoLl));
	}

	private AlertDialog push(MainActivity a, int type, String newsId) {
		// The broadcast action is the app's package name. The extras carry the message the dialog
		// shows, plus the type and news id that decide what confirming does.
		Intent push = new Intent(a.getPackageName());
		push.putExtra("content", "新版本");
		push.putExtra("type", type);
		push.putExtra("newsId", newsId);
		// The looper is idled so the ordered broadcast is delivered and its dialog shown before
		// getLatestDialog is read.
		a.sendOrderedBroadcast(push, null);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新版本", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void pushDialogConfirmOpensTheScreenOfItsType() {
		MainActivity a = launch().get();

		push(a, 1, "7").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button only closes the dialog and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		push(a, 1, "7").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		// Type 1 turns the string newsId "7" into the int extra newsid 7 for NewsDetailActivity.
		assertEquals(7, news.getIntExtra("newsid", 0));
		assertEquals("新闻详情", news.getStringExtra("titleName"));

		// Types 3 and 4 need no news id. Confirming closes the dialog and restarts MainActivity
		// with ispush set and the type passed as a string.
		for (String type : new String[] { "3", "4" }) {
			AlertDialog dialog = push(a, Integer.parseInt(type), null);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			Intent home = shadowOf(a).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			assertTrue(home.getBooleanExtra("ispush", false));
			assertEquals(type, home.getStringExtra("type"));
		}
	}

	@Test
	public void titleFromALayoutKeepsItsBackgroundAndTakesAWhiteTitleColour() {
		// The attribute set imitates a layout entry: a background drawable plus tv_color, which
		// the title must apply to its titleTv.
		CYouTitle title = new CYouTitle(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.background, "@drawable/loading_default").addAttribute(R.attr.tv_color, "#ffffffff").build());
		assertNotNull(title.getBackground());
		assertEquals(Color.WHITE, ((TextView) title.findViewById(R.id.titleTv)).getCurrentTextColor());
	}
}
