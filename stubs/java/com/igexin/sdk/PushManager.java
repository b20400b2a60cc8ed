// Stand-in for the Getui push SDK (com.igexin): initialises, delivers nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static PushManager sInstance;

	private Context mContext;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	/** Keeps the application context; no push service is started and no message ever arrives. */
	public void initialize(Context context) {
		mContext = context.getApplicationContext();
	}
}
