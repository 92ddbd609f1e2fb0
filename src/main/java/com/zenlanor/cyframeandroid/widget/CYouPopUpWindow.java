/*
 * Keeps one PopupWindow tied to an anchor view. create() builds the window and wires the anchor's
 * click to update(), which toggles the list. isShowing and closePopup let the owner check or
 * dismiss it. update() needs create() to have run first, since popupWindow is null until then. A
 * later create() replaces both the window and the anchor's click listener, unless the current list
 * is showing.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlanor.strategy.cr.R;

/**
 * Drop-down list of texts under an anchor view. create() builds the list and makes a tap on the
 * anchor show or hide it; the item listener is the caller's.
 */
@SuppressWarnings("deprecation")
public class CYouPopUpWindow {

	private Activity context;

	private PopupWindow popupWindow;

	private View parentView;

	/** -1 (MATCH_PARENT) leaves the list at its natural height. */
	private int screenHeight;

	public CYouPopUpWindow(Activity context, int screenHeight) {
		this.context = context;
		this.screenHeight = screenHeight;
	}

	public View getParentView() {
		return parentView;
	}

	/**
	 * itemIconIds may be null; the rows then show only their texts. A list that is showing is kept
	 * as it is, since the callers may call this again on every layout pass.
	 */
	public void create(int[] itemIconIds, String[] itemDescs,
			AdapterView.OnItemClickListener responseListener, View parentView) {
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		this.parentView = parentView;
		View popupView = LayoutInflater.from(context).inflate(R.layout.cyou_popup_list, null);
		ListView listView = (ListView) popupView.findViewById(R.id.popupLv);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.cyou_popup_item, itemDescs));
		listView.setOnItemClickListener(responseListener);
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (screenHeight != -1) {
			height = screenHeight;
		}
		// Once the anchor has been laid out, the window takes its width. Before layout getWidth()
		// is 0, and the list wraps its content instead.
		popupWindow = new PopupWindow(popupView, parentView.getWidth() > 0 ? parentView.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches and the back key dismiss the window.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Each create() replaces the anchor's click listener, so any click listener set on
		// parentView before is lost.
		parentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}

	/** Shows the list under the anchor, or hides it when it is showing. */
	public void update() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// Offsets 0,0 put the list's top-left corner at the anchor's bottom-left corner.
			popupWindow.showAsDropDown(parentView, 0, 0);
		}
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
