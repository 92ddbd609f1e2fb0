/*
 * Builds a plain two-button alert dialog and routes each button to one method of the caller's
 * callback; it only creates the dialog, so the caller must show it.
 */
package com.telnovel.game.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示框: a title, a message and two buttons. The first button (btnA) answers OkClick, the
 * second (btnB) CancelClick; callers pass ("否","是") and act in CancelClick.
 */
public class DialogUtil {

	/**
	 * Exactly one method runs per button tap, and neither runs when the dialog is dismissed some
	 * other way.
	 */
	public interface CustomDialogCallBack {
		void OkClick();

		void CancelClick();
	}

	public static Dialog createCommonDialog(Context context, final CustomDialogCallBack callBack, String title,
			String message, String btnA, String btnB) {
		// btnA takes the negative slot and btnB the positive slot, so their on-screen order
		// follows the platform layout, not argument order.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(btnA, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.OkClick();
					}
				}).setPositiveButton(btnB, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.CancelClick();
					}
				}).create();
	}
}
