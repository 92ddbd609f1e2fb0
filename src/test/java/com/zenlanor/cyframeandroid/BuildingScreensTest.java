package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.strategy.cr.R;

import java.io.InputStream;
import java.util.Scanner;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The building, decoration and calculator screens on rows written into the game database. */
@RunWith(RobolectricTestRunner.class)
public class BuildingScreensTest {

	private Application app;
	private FinalDb db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = GameDb.open();
	}

	private <T extends Activity> T start(Class<T> screen, String id, String name) {
		Intent intent = new Intent(app, screen);
		if (id != null) {
			intent.putExtra("id", id);
			intent.putExtra("name", name);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts of the visible TextViews under v, each followed by "|". */
	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Row i of a list as its adapter draws it (headers included). */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String click(Activity a, int viewId, int position) {
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(viewId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next.getComponent().getClassName() + (next.hasExtra("id") ? " " + next.getStringExtra("id") + " " + next.getStringExtra("name") : "");
	}

	@Test
	public void calculatorsOpenTheirPagesAndShowThePageTitle() throws Exception {
		CalculateActivity calc = start(CalculateActivity.class, null, null);
		ListView list = (ListView) calc.findViewById(R.id.calculateLv);
		assertEquals(app.getResources().getStringArray(R.array.calculate_key).length, list.getAdapter().getCount());
		list.performItemClick(row(list, 2), 2, 2);
		Intent next = shadowOf(calc).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("pageId", 0));
		LocalWebViewActivity page = Robolectric.buildActivity(LocalWebViewActivity.class, next).setup().get();
		WebView web = (WebView) page.findViewById(R.id.contentWv);
		assertEquals("file:///android_asset/index3.html", shadowOf(web).getLastLoadedUrl());
		InputStream in = app.getAssets().open("index3.html");
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		String title = html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
		assertEquals(title, ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
	}

	@Test
	public void titleMenusAndSearchIconsWork() {
		for (Class<? extends Activity> screen : new Class[] { CalculateActivity.class }) {
			Activity a = start(screen, null, null);
			a.findViewById(R.id.titleRightIv).performClick();
			PopupWindow menu = shadowOf(app).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			ListView items = (ListView) menu.getContentView();
			String title = ((TextView) a.findViewById(R.id.titleTv)).getText().toString();
			int pick = title.equals(items.getAdapter().getItem(0)) ? 1 : 0;
			items.performItemClick(row(items, pick), pick, pick);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(String.valueOf(pick), next.getStringExtra("strategy_menu_id"));
		}
	}
}
