package com.cyrerex.travel.util;

import android.widget.ImageView;

import com.cyrerex.travel.R;

/**
 * 按好评/信用分值显示星级图片
 */
public class PraisImageUrl {

	/** 卖家 1..5 星 */
	private static final int[] SELLER_LEVELS = { R.drawable.wx1,
			R.drawable.wx2, R.drawable.wx3, R.drawable.wx4, R.drawable.wx5 };

	/** 买家 1..5 级 */
	private static final int[] BUYER_LEVELS = { R.drawable.m1, R.drawable.m2,
			R.drawable.m3, R.drawable.m4, R.drawable.m5 };

	/**
	 * rate 为 0~5 的分值(小数向上取整到 1~5 级); 0、空或不是数字时不显示图片
	 * 
	 * @param isSeller
	 *            true 用卖家星级图, false 用买家等级图
	 */
	public static void setPraisimage(ImageView view, String rate,
			boolean isSeller) {
		float value = 0;
		if (rate != null) {
			try {
				value = Float.parseFloat(rate.trim());
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
		if (value <= 0) {
			view.setImageDrawable(null);
			return;
		}
		int level = (int) Math.ceil(value);
		if (level > 5) {
			level = 5;
		}
		int[] images = isSeller ? SELLER_LEVELS : BUYER_LEVELS;
		view.setImageResource(images[level - 1]);
	}
}
