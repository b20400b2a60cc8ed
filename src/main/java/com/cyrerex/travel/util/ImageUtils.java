package com.cyrerex.travel.util;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cyrerex.travel.R;

public class ImageUtils {

	/** 大V等级 1..12 的图标 */
	private static final int[] BIG_V_IMAGES = { R.drawable.big_v_img1,
			R.drawable.big_v_img2, R.drawable.big_v_img3,
			R.drawable.big_v_img4, R.drawable.big_v_img5,
			R.drawable.big_v_img6, R.drawable.big_v_img7,
			R.drawable.big_v_img8, R.drawable.big_v_img9,
			R.drawable.big_v_img10, R.drawable.big_v_img11,
			R.drawable.big_v_img12 };

	/**
	 * Bitmap 转 JPEG 字节, bitmap 为 null 时返回 null
	 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 大V等级("1".."12")对应的图标, 没有该等级(0、-1 审核中、空等)时返回 null
	 */
	public static Drawable getDrawableByBigVGrade(Context context, String grade) {
		int level;
		try {
			level = Integer.parseInt(grade == null ? "" : grade.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (level < 1 || level > BIG_V_IMAGES.length) {
			return null;
		}
		return context.getResources().getDrawable(BIG_V_IMAGES[level - 1]);
	}
}
