// Stand-in for com.widget.time.WheelMain (date-picker helper on android-wheel): fills the view it is
// given with WheelViews built in code, for a date (year/month/day) or a span (days/hours/minutes).
package com.widget.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The view passed in must be a ViewGroup (a horizontal LinearLayout gives three equal columns);
 * the init methods add the wheels to it.
 */
public class WheelMain {

	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private ViewGroup view;
	private WheelView wv1, wv2, wv3;
	/** Set by the callers from ScreenInfo; the wheels size their text in sp and do not read it. */
	public int screenheight;

	public WheelMain(View view) {
		this.view = (ViewGroup) view;
	}

	/**
	 * month counts from 0, as in Calendar.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv1 = addWheel(range(START_YEAR, END_YEAR, "年"), year - START_YEAR);
		wv2 = addWheel(range(1, 12, "月"), month);
		wv3 = addWheel(range(1, days(), "日"), day - 1);
		OnWheelChangedListener monthLength = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int day = wv3.getCurrentItem();
				wv3.setViewAdapter(new ArrayWheelAdapter<String>(view.getContext(), range(1, days(), "日")));
				wv3.setCurrentItem(day);
			}
		};
		wv1.addChangingListener(monthLength);
		wv2.addChangingListener(monthLength);
	}

	public void initTimePicker(int day, int hour, int minute) {
		wv1 = addWheel(range(0, 30, "天"), day);
		wv2 = addWheel(range(0, 23, "时"), hour);
		wv3 = addWheel(range(0, 59, "分"), minute);
	}

	/**
	 * The chosen date as yyyy-MM-dd.
	 */
	public String getTime() {
		return String.format("%d-%02d-%02d", wv1.getCurrentItem() + START_YEAR, wv2.getCurrentItem() + 1,
				wv3.getCurrentItem() + 1);
	}

	/**
	 * The chosen span as "days|hours|minutes".
	 */
	public String getExpTime() {
		return wv1.getCurrentItem() + "|" + wv2.getCurrentItem() + "|" + wv3.getCurrentItem();
	}

	private int days() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(wv1.getCurrentItem() + START_YEAR, wv2.getCurrentItem(), 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private WheelView addWheel(List<String> items, int current) {
		WheelView wheel = new WheelView(view.getContext());
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(view.getContext(), items));
		wheel.setCurrentItem(current);
		view.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private static List<String> range(int from, int to, String unit) {
		List<String> items = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			items.add(i + unit);
		}
		return items;
	}
}
