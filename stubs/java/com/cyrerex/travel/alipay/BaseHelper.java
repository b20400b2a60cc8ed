// Stand-in for the Alipay demo's UI/log helper.
package com.cyrerex.travel.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class BaseHelper {

	public static void log(String tag, String info) {
		Log.i(tag, info);
	}

	public static void showDialog(Activity context, String strTitle, String strText, int icon) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(icon);
		dialog.setTitle(strTitle);
		dialog.setMessage(strText);
		dialog.setPositiveButton("确定", null);
		dialog.show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
