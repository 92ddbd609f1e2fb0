/*
 * A ProgressDialog that adds nothing of its own and only gives the loading dialog its own type.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** Loading dialog type that BaseActivity declares. */
public class CYouLoadingDialog extends ProgressDialog {

	public CYouLoadingDialog(Context context) {
		super(context);
	}
}
