/*
 * create must run before the popup can open: it builds the list from two parallel string arrays,
 * makes the popup and takes over clickView's click listener to toggle it below parentView. Rows
 * are coloured by currentIndex, which reads the stored menuId or title at draw time, so setTitle
 * should come before the list draws. Picking a row dismisses the popup and starts the activity at
 * the same index; the current section's row only closes it.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

import java.util.Arrays;

/**
 * The title bar's section menu: lists the app's sections (R.array.sort_menu_names, classes in
 * R.array.sort_menu_classes) under the title and starts the picked one with its index as the
 * "strategy_menu_id" extra. The current section is the one named by the menu id, else the one
 * whose name is the screen title.
 */
public class SortPopUpWindow {

	public static final String MENU_ID = "strategy_menu_id";

	private final Activity context;
	private String menuId;
	private String title = "";
	private View parentView;
	private PopupWindow popupWindow;

	public SortPopUpWindow(Activity context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getMenuId() {
		return menuId;
	}

	public void create(String menuId, View clickView) {
		create(menuId, clickView, clickView);
	}

	/**
	 * Replaces any click listener already on clickView; calling create again builds a new popup
	 * and drops the old one.
	 */
	public void create(String menuId, View parentView, View clickView) {
		this.menuId = menuId;
		this.parentView = parentView;
		final String[] names = context.getResources().getStringArray(R.array.sort_menu_names);
		final String[] classes = context.getResources().getStringArray(R.array.sort_menu_classes);
		ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.sort_popup, null);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.sort_popup_item, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				// The current section is drawn orange; with menuId "2" the third row is orange.
				tv.setTextColor(position == currentIndex(names) ? Color.parseColor("#E08000") : Color.WHITE);
				return tv;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closePopup();
				// Tapping the current section only closes the menu instead of restarting the same
				// screen.
				if (position == currentIndex(names)) {
					return;
				}
				Intent intent = new Intent();
				// Class names must line up index for index with the names array, or the wrong
				// screen opens.
				intent.setClassName(context, classes[position]);
				// The index is sent as a string, the same form menuId is read back in.
				intent.putExtra(MENU_ID, String.valueOf(position));
				context.startActivity(intent);
			}
		});
		// Focusable and touchable outside, with a background set, so a tap outside dismisses it.
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E0303030")));
		clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					closePopup();
				} else {
					// Reads the field rather than a local, so it anchors below the parent view
					// last passed to create.
					popupWindow.showAsDropDown(SortPopUpWindow.this.parentView, 0, 0);
				}
			}
		});
	}

	private int currentIndex(String[] names) {
		// A numeric menuId wins over the title; a non-numeric one gives -1, so no row is marked
		// and every tap starts a screen.
		if (menuId != null) {
			try {
				return Integer.parseInt(menuId);
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		// Without a menuId the title is matched against the names; no match also gives -1.
		return Arrays.asList(names).indexOf(title);
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void closePopup() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}
}
