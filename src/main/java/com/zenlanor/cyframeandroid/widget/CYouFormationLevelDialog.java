/*
 * Shows a dialog that the back key cannot cancel, with a three-row wheel for picking a level from
 * 1 to 10, and reports the confirm and cancel buttons to an OnConfirmOrCancel listener. The wheel
 * is configured only after the first layout pass, because row height depends on the measured root
 * and title heights. MyOnGlobalLayoutListener computes itemHeight and then installs
 * CountryAdapter, which reads that height for every row. The adapter makes the wheel seem endless
 * by reporting Integer.MAX_VALUE items and wrapping each index modulo 10.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.widget.wheel.WheelView;
import com.zenlanor.cyframeandroid.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.zenlanor.strategy.cr.R;

public class CYouFormationLevelDialog implements android.view.View.OnClickListener {
	private Dialog dialog;
	private OnConfirmOrCancel mListener;
	private Context mContext;
	private WheelView mWheelView;
	/**
	 * Written once by the layout listener before the adapter exists, so every row built by getItem
	 * sees the measured value.
	 */
	private int itemHeight;
	private View mRootView;
	private View mRlTitle;

	public CYouFormationLevelDialog(Context context, OnConfirmOrCancel listener) {
		mContext = context;
		mListener = listener;
		dialog = new Dialog(context, R.style.Dialog_my);
		dialog.setContentView(R.layout.formation_level_dialog);
		mWheelView = (WheelView) dialog
				.findViewById(R.id.wv_formation_select_level);
		mRootView = dialog.findViewById(R.id.fl_root);
		mRlTitle = dialog.findViewById(R.id.rl_formation_title);
		dialog.findViewById(R.id.btn_formation_level_cancel)
				.setOnClickListener(this);
		dialog.findViewById(R.id.btn_fromation_levle_sure).setOnClickListener(
				this);
		// The back key cannot close the dialog, so only the listener, reacting to a button, can
		// close it.
		dialog.setCancelable(false);
		ViewTreeObserver.OnGlobalLayoutListener l = new MyOnGlobalLayoutListener();
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(l);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_formation_level_cancel) {
			if (mListener != null) {
				mListener.onCancel(dialog);
			}
		} else if (v.getId() == R.id.btn_fromation_levle_sure) {
			if (mListener != null) {
				// Passes the wheel position modulo 10, which is the index into the adapter's
				// array; at the starting position 1009 that gives 9.
				mListener.onConfirm(dialog,
						mWheelView.getCurrentItem() % 10); 
			}
		}
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hide() {
		dialog.hide();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface OnConfirmOrCancel {
		/**
		 * 
		 * @param dialog
		 * @param level
		 *            当前版本使用的是1-10无法直接获取当前等级 使用mWheelView.getCurrentItem() % 10;来获取
		 */
		public void onConfirm(Dialog dialog, int level);

		public void onCancel(Dialog dialog);
	}

	private class CountryAdapter extends AbstractWheelTextAdapter {
		int[] array = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

		protected CountryAdapter(Context context) {
			super(context, R.layout.formation_select_level_item, 0);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tv = (TextView) view
					.findViewById(R.id.tv_formation_select_level_item);
			// The index wraps into the array, so index 1009 gives array[9], shown as 10.
			tv.setText(String.valueOf(array[index
					% array.length]));
			// This cast assumes the row TextView sits directly inside a FrameLayout in the item
			// layout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv
					.getLayoutParams();
			layoutParams.height = itemHeight;
			tv.setLayoutParams(layoutParams);
			return view;
		}

		@Override
		public int getItemsCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(array[index % array.length]);
		}
	}

	class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			// Removed first so the setup runs on one layout pass only; left in place, it would
			// reset the adapter and selection on every later layout.
			mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			// 三个可见项平分标题以外的高度
			itemHeight = (mRootView.getHeight() - mRlTitle.getHeight()) / 3;
			// The three visible rows must match the divisor used for itemHeight. For example, with
			// a root of 600 and a title of 145, each row gets 455 / 3 = 151 pixels, and the
			// remainder is dropped.
			mWheelView.setVisibleItems(3);
			mWheelView.setViewAdapter(new CountryAdapter(mContext));
			// Starts far from zero so the user can scroll upward as well as downward; 1009 % 10 =
			// 9 selects array[9], the value 10.
			mWheelView.setCurrentItem(1009);
		}
	}
}
