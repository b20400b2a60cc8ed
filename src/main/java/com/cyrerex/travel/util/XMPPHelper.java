package com.cyrerex.travel.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.cyrerex.travel.R;

public class XMPPHelper {

	/** 表情标记 /:EK000: .. /:EK109: */
	private static final Pattern EMOTION = Pattern.compile("/:EK(\\d{3}):",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 把消息中的表情标记换成表情图片(R.drawable.f000..f089), 其余文字不变
	 * 
	 * @param small
	 *            true 时表情按一半大小显示
	 */
	public static CharSequence convertNormalStringToSpannableString(
			Context context, String message, boolean small) {
		if (message == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(message);
		Matcher matcher = EMOTION.matcher(message);
		while (matcher.find()) {
			int index = Integer.parseInt(matcher.group(1));
			if (index >= 90) {
				continue;
			}
			int resId;
			try {
				String name = index < 10 ? "f00" + index : "f0" + index;
				resId = R.drawable.class.getDeclaredField(name).getInt(null);
			} catch (Exception e) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			if (small) {
				w /= 2;
				h /= 2;
			}
			drawable.setBounds(0, 0, w, h);
			spannable.setSpan(new ImageSpan(drawable), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
