package com.cyrerex.travel.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** Finds the views of a screen as a user does: by their words. */
final class Views {

	private Views() {
	}

	/** The visible view whose text (or hint) is text. */
	static View byText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view says " + text);
		}
		return v;
	}

	static void type(Activity a, String hint, String value) {
		((EditText) byText(a, hint)).setText(value);
	}

	static void click(Activity a, String text) {
		byText(a, text).performClick();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getText()))
				|| text.equals(String.valueOf(((TextView) v).getHint())))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
