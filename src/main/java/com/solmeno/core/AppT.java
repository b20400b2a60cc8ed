package com.solmeno.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cyrerex.travel.LiveApplication;
import com.solmeno.util.BaseActivity;
import com.solmeno.util.SimpleOperation;
import com.solmeno.util.TaskDelegate;

/**
 * 界面基类：后台任务（doTask 在后台执行，taskDone 回到界面线程）与共享配置的读取。
 */
public class AppT extends BaseActivity implements TaskDelegate, View.OnClickListener {

	public Object doTask(int flag, Object... params) throws Exception {
		return null;
	}

	public void taskDone(int flag, Object result) {
	}

	/** 联网任务：progressMsg 为 null 时不显示进度框 */
	public void executeWeb(int flag, String progressMsg, Object... params) {
		SimpleOperation.execute(this, this, flag, progressMsg, params);
	}

	/** 本地任务 */
	public void executeLocal(int flag, String progressMsg) {
		SimpleOperation.execute(this, this, flag, progressMsg, new Object[0]);
	}

	public String getSp(String key, String defValue) {
		return LiveApplication.getSp().getString(key, defValue);
	}

	public boolean getSp(String key, boolean defValue) {
		return LiveApplication.getSp().getBoolean(key, defValue);
	}

	public int getSp(String key, int defValue) {
		return LiveApplication.getSp().getInt(key, defValue);
	}

	public boolean isNetOk() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void goBack() {
		finish();
	}

	public void onClick(View v) {
	}
}
