/*
 * Splash activity that chooses between auto-login and the login screen. When the network is up,
 * auto-login is on and the stored username, password and host are all non-blank, it starts
 * FLAG_LOGIN. doTask rereads those preferences and calls LiveApplication.login, and taskDone opens
 * the main tab screen on a null result or shows the error text. Otherwise a one-shot timer opens
 * LoginT after 1000 ms.
 */
package com.solmeno.t;

import android.os.Bundle;
import android.view.Window;

import com.solmeno.core.AppT;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class SplashT extends AppT {

	static final int FLAG_LOGIN = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		boolean autologin = getSp("C_B_AUTOLOGIN", false);
		String username = getSp("C_S_USERNAME", null);
		String password = getSp("C_S_PASSWORD", null);
		String host = getSp("C_S_HOST", null);

		if (isNetOk() && autologin && StringUtils.isNotBlank(username)
				&& StringUtils.isNotBlank(password)
				&& StringUtils.isNotBlank(host)) {
			executeWeb(FLAG_LOGIN, getString(R.string.login_process));
		} else {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					AndroidUtil.open(SplashT.this, LoginT.class, true);
					// Cancelling inside run ends the timer's thread once this single task is done.
					timer.cancel();
				}
			}, 1000L);
		}
	}

	@Override
	public Object doTask(int key, Object... args) throws Exception {
		if (key == FLAG_LOGIN) {
			String username = getSp("C_S_USERNAME", null);
			String password = getSp("C_S_PASSWORD", null);
			String host = getSp("C_S_HOST", null);

			Object out = LiveApplication.login(host, username, password);
			return out == null ? null : out;
		}
		return super.doTask(key, args);
	}

	@Override
	public void taskDone(int key, Object t) {
		if (key == FLAG_LOGIN) {
			// A failed auto-login only shows the error text and stays on this screen; LoginT is
			// not opened.
			if (t != null) {
				AndroidUtil.alert(this, t.toString());
			} else {
				AndroidUtil.open(this, TabKTalkT.class, true);
			}
		}
		super.taskDone(key, t);
	}

}
