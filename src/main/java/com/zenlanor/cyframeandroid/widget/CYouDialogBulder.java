/*
 * Gathers a title, a message, two button texts and one listener through chained setters, then
 * builds an AlertDialog from them in create. The texts are read once, when create runs. The
 * listener field is read at each click, so a later setButtons changes the listener of a dialog
 * already built but not its texts.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a dialog with a title, a message and two buttons. The listener gets which = 0 for the
 * left button and 1 for the right one.
 */
public class CYouDialogBulder {

	private final Context context;
	private String title, message, leftText, rightText;
	private OnDialogButtonClickListener listener;

	public CYouDialogBulder(Context context) {
		this.context = context;
	}

	public CYouDialogBulder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CYouDialogBulder setMessage(String message) {
		this.message = message;
		return this;
	}

	public CYouDialogBulder setButtons(String left, String right, OnDialogButtonClickListener listener) {
		this.leftText = left;
		this.rightText = right;
		this.listener = listener;
		return this;
	}

	public Dialog create() {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
		// The left text goes on the negative button and the right text on the positive one.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, click(dialog, 0));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, click(dialog, 1));
		return dialog;
	}

	private DialogInterface.OnClickListener click(final Dialog dialog, final int which) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int button) {
				if (listener != null) {
					// dialogId is always 0, and which is the 0 or 1 set in create, not the
					// platform's button code.
					listener.onDialogButtonClick(context, CYouDialogBulder.this, dialog, 0, which);
				}
			}
		};
	}

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(Context context, CYouDialogBulder builder, Dialog dialog, int dialogId, int which);
	}
}
