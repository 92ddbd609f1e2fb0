/*
 * Wraps an Android Dialog that shows either a plain message or a title with a text field, and
 * reports the confirm and cancel buttons to an OnConfirmOrCancel listener. The constructor picks
 * the layout variant once, and onClick reads the field only in the text-field variant. The buttons
 * never close the dialog themselves, so the listener receives the Dialog and must dismiss it,
 * either directly or through this wrapper.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.strategy.cr.R;

public class CYouFormationDialog implements android.view.View.OnClickListener {
	private Dialog dialog;
	private OnConfirmOrCancel mListener;
	/**
	 * Fixed at construction; tells onClick whether the text field was shown and must be read.
	 */
	private boolean withEditText;

	/**
	 * 
	 * @param context
	 * @param dialogContent
	 * @param withEditText
	 * @param listener
	 * @param defaultLevel
	 */
	public CYouFormationDialog(Context context, String dialogContent,
			boolean withEditText, OnConfirmOrCancel listener,int defaultLevel) {
		this.withEditText = withEditText;
		mListener = listener;
		dialog = new Dialog(context, R.style.Dialog_my);
		dialog.setContentView(R.layout.formation_dialog);
		TextView tvDialogContent = (TextView) dialog
				.findViewById(R.id.tv_dialog_content);
		View withEditTextView = dialog
				.findViewById(R.id.ll_with_edit_text);
		dialog.findViewById(R.id.btn_dialog_sure).setOnClickListener(this);
		dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
		// 根据是否需要输入框设置显示不同的view
		if (withEditText) {
			withEditTextView.setVisibility(View.VISIBLE);
			tvDialogContent.setVisibility(View.GONE);
			TextView tvDialogTitle = (TextView) dialog
					.findViewById(R.id.tv_dialog_title);
			tvDialogTitle.setText(dialogContent);
			EditText mEditText = (EditText) dialog
					.findViewById(R.id.et_formation_dialog);
			// 设置默认的hint
			mEditText.setHint(defaultLevel + "本");
		} else {
			tvDialogContent.setVisibility(View.VISIBLE);
			withEditTextView.setVisibility(View.GONE);
			tvDialogContent.setText(dialogContent);
		}
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hide() {
		// Unlike show and dismiss, this calls through without checking isShowing.
		dialog.hide();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dialog_sure) {
			if (mListener != null) {
				if (withEditText) {
					// 如果等级为空则使用默认的
					String level = ((EditText) dialog
							.findViewById(R.id.et_formation_dialog))
							.getText().toString();
					// Only an exactly empty string triggers the fallback, so whitespace such as "
					// " is passed on as typed. The hint is always set in this branch, because the
					// constructor sets it whenever withEditText is true.
					if (level.equals("")) {
						level = ((EditText) dialog
								.findViewById(R.id.et_formation_dialog))
								.getHint().toString();
					}
					mListener.onConfirm(dialog, level);
				} else {
					// The message-only variant has no input, so level is null.
					mListener.onConfirm(dialog, null);
				}
			}
		} else if (v.getId() == R.id.btn_dialog_cancel) {
			if (mListener != null) {
				mListener.onCancel(dialog);
			}
		}
	}

	public interface OnConfirmOrCancel {
		public void onConfirm(Dialog dialog, String level);

		public void onCancel(Dialog dialog);
	}
}
