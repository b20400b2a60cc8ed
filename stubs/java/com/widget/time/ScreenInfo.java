// Stand-in for com.widget.time.ScreenInfo (date-picker helper): the screen size of an activity.
package com.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Height in pixels.
	 */
	public int getHeight() {
		return metrics.heightPixels;
	}
}
