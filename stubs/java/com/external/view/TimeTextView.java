// Stand-in for the countdown TextView com.external.view.TimeTextView: shows the time left as
// days/hours/minutes/seconds and counts it down once a second.
package com.external.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTextView extends TextView implements Runnable {

	private long mSeconds;
	private boolean mTimesSet, mRun;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * times = {days, hours, minutes, seconds}; a negative total shows as zero.
	 */
	public void setTimes(long[] times) {
		mSeconds = Math.max(0, ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3]);
		mTimesSet = true;
		show();
	}

	public boolean isRun() {
		return mRun;
	}

	/**
	 * The first call starts the countdown; each later call, posted by the view itself a second
	 * apart, takes one second off. Without times set it does nothing.
	 */
	@Override
	public void run() {
		if (!mTimesSet) {
			return;
		}
		if (mRun && mSeconds > 0) {
			mSeconds--;
		}
		mRun = mSeconds > 0;
		show();
		removeCallbacks(this);
		if (mRun) {
			postDelayed(this, 1000);
		}
	}

	private void show() {
		setText(mSeconds / 86400 + "天" + mSeconds % 86400 / 3600 + "小时" + mSeconds % 3600 / 60 + "分"
				+ mSeconds % 60 + "秒");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
		mRun = false;
	}
}
