/*
 * Runs a TaskDelegate's doTask on a background thread and hands its result to taskDone on the UI
 * thread, optionally showing a progress dialog meanwhile. The flag given to execute is passed to
 * both calls, so one delegate can tell several tasks apart.
 */
package com.solmeno.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class SimpleOperation extends AsyncTask<Object, Void, Object> {

	public static final String DEFAULT_PROGRESS_TEXT = "获取数据中 ...";
	private final TaskDelegate delegate;
	private final Context activity;
	private final int flag;
	private final boolean showProgress;
	private ProgressDialog progressDialog;
	public String progressText = DEFAULT_PROGRESS_TEXT;

	private SimpleOperation(TaskDelegate delegate, Context context, int flag, String progressText) {
		this.delegate = delegate;
		this.activity = context;
		this.flag = flag;
		// A null progressText turns the dialog off; any other text is shown in it.
		if (null == progressText) {
			showProgress = false;
		} else {
			showProgress = true;
			this.progressText = progressText;
		}
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = ProgressDialog.show(activity, "请等待...", progressText, true);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (showProgress && progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	public static void execute(TaskDelegate delegate, Context activity) {
		// Shorthand with flag 0, the default text and a null params array.
		execute(delegate, activity, 0, DEFAULT_PROGRESS_TEXT, (Object[]) null);
	}

	public static void execute(TaskDelegate delegate, Context activity, int flag, String progressText, Object... params) {
		SimpleOperation task = new SimpleOperation(delegate, activity, flag, progressText);
		task.execute(params);
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object result = null;
		try {
			result = delegate.doTask(flag, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Dismissed before the callback; when the task is cancelled, onCancelled dismisses it
		// instead and taskDone is not called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		delegate.taskDone(flag, result);
	}

}
