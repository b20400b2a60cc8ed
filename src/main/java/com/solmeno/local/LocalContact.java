/*
 * Models one phone contact: its id, name, normalized numbers, a cached photo and pinyin keys
 * derived from the system sort key. setFirstPyWithSortKey fills pinyin, firstPY and jianpin, and
 * compareTo orders contacts by the position of firstPY in the "#", A–Z list, then by full pinyin.
 */
package com.solmeno.local;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cyrerex.travel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocalContact implements Comparable<LocalContact> {

	public long id;
	public String name;
	public String firstPY;
	public String pinyin;
	public String jianpin;
	public Bitmap photo;

	/**
	 * Filled by ContactUtil with normalized numbers; as a TreeSet it is sorted and holds no
	 * duplicates.
	 */
	public final TreeSet<String> phoneNums = new TreeSet<String>();
	public boolean havePhone;
	public static Bitmap defaultPhoto = null;

	public String getMainPhone() {
		if (phoneNums.size() <= 0) {
			return "";
		} else {
			// Returns the first 11-character number starting with "1" in sorted order, otherwise
			// the smallest number; an empty set gives "".
			for (String s : phoneNums) {
				if (s != null) {
					if (s.length() == 11) {
						if (s.startsWith("1")) {
							return s;
						}
					}
				}
			}
			return phoneNums.first();
		}
	}

	public Bitmap getPhoto(Activity context) {

		// The photo is loaded once and cached; a contact without a photo gets the shared
		// defaultPhoto, which is decoded only the first time it is needed.
		if (photo == null) {
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
			Bitmap bm = BitmapFactory.decodeStream(input);
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (bm == null) {
				if (defaultPhoto == null) {
					defaultPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_boy_online);
				}

				photo = defaultPhoto;
			} else {
				photo = bm;
			}
		}

		return photo;
	}

	public String toString() {
		return "id:" + id + ",name:" + name + ",firstPY:" + firstPY;
	}

	private static List<String> PINYINS;
	static {
		PINYINS = new ArrayList<String>();
		for (String each : "#,A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z".split(",")) {
			PINYINS.add(each);
		}
	}

	public void setFirstPyWithSortKey(String sortKey) {
		if (StringUtils.isBlank(sortKey)) {
			pinyin = "#";
			firstPY = "#";
			jianpin = "#";
		} else {
			// For sort key "ZHANG 张 SAN 三", removing CJK characters leaves "ZHANG  SAN ", so
			// firstPY is "Z" and jianpin, the first letter of each non-empty space-separated word,
			// is "ZS".
			pinyin = sortKey.replaceAll("[\\u4E00-\\u9FA5]", "");
			pinyin = StringUtils.upperCase(pinyin);
			if (pinyin.length() == 0) {
				pinyin = "#";
			}

			// Cannot fail on an empty string because an empty result was already replaced by "#".
			firstPY = pinyin.substring(0, 1);

			// A first character outside "#" and A–Z, such as a digit, is filed under "#", and
			// jianpin keeps its previous value.
			if (PINYINS.contains(firstPY)) {
				StringBuilder sb = new StringBuilder();
				String[] part = this.pinyin.split(" ");
				for (String each : part) {
					if (each.length() > 0)
						sb.append(each.subSequence(0, 1));
				}
				this.jianpin = sb.toString();
			} else
				firstPY = "#";
		}
	}

	@Override
	public int compareTo(LocalContact another) {
		// "#" has index 0, so those contacts sort before A; equal indexes fall back to comparing
		// full pinyin.
		int pinyinIndex = PINYINS.indexOf(firstPY);
		int otherpinyinIndex = PINYINS.indexOf(another.firstPY);

		return ((pinyinIndex > otherpinyinIndex) ? 1 : ((pinyinIndex == otherpinyinIndex) ? pinyin.compareTo(another.pinyin) : -1));
	}

	public static String getFirstNumber(JSONObject json) {
		// Gives the "number" of the first element in the "numbers" array, or null when the array
		// is missing or empty.
		String firstNumber = null;
		JSONArray otherNumbers = json.optJSONArray("numbers");

		if (otherNumbers != null) {
			int otherNumberCount = otherNumbers.length();

			if (otherNumberCount != 0)
				firstNumber = otherNumbers.optJSONObject(0).optString("number");
		}

		return firstNumber;
	}
}
