/*
 * Base for the app's activities. On each resume and pause it notifies every handler in a static
 * list shared by all activities, then reports the event to Umeng analytics through MobclickAgent.
 */
package com.cyrerex.travel.im;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 说明：Activity  onPause|onResume 回调
 * 
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Static, so handlers outlive any single activity and stay until removed. A handler must not
	 * change this list while it is being called, or the iterator throws.
	 */
	public static ArrayList<BackPressHandler> mListeners = new ArrayList<BaseActivity.BackPressHandler>();
    public static interface BackPressHandler {
    	abstract void activityOnPause();
    	abstract void activityOnResume();
    }
	@Override
	protected void onResume() {
		super.onResume();
		
		if (mListeners.size() > 0) {
			Iterator<com.cyrerex.travel.im.BaseActivity.BackPressHandler> iterator = mListeners.iterator();
			while(iterator.hasNext()){
				iterator.next().activityOnResume();
			}
        }
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mListeners.size() > 0) {
			Iterator<com.cyrerex.travel.im.BaseActivity.BackPressHandler> iterator = mListeners.iterator();
			while(iterator.hasNext()){
				iterator.next().activityOnPause();
			}
		}
		MobclickAgent.onPause(this);
	}
}
