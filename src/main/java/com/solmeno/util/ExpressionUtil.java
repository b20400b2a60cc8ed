package com.solmeno.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cyrerex.travel.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emotion tags in text as their images. A tag is /:EKnnn: (nnn from 000 to 109) and its
 * image is the drawable fnnn; tags without such a drawable stay text.
 */
public class ExpressionUtil {
	public static final String EMOTION_REGULAR = "/:EK0[0-9]{2}:|/:EK10[0-9]:";

	public static SpannableString getExpressionString(Context context, String str, String regex) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(spannableString);
		while (matcher.find()) {
			String tag = matcher.group();
			String number = tag.substring(4, tag.length() - 1);
			int resId;
			try {
				resId = Integer.parseInt(R.drawable.class.getDeclaredField("f" + number).get(null).toString());
			} catch (Exception e) {
				continue;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			if (bitmap == null) {
				continue;
			}
			spannableString.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
