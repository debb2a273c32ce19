/*
 * Builds an indeterminate "Loading..." dialog that the user cannot cancel; callers show and
 * dismiss it.
 */
package com.project.safeyatra;

import android.app.ProgressDialog;
import android.content.Context;

public class MyCustomProgressDialog {

	public static ProgressDialog ctor(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("Loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
