// Stand-in for liblinphone's org.linphone.mediastream.Log: writes to the Android log.
package org.linphone.mediastream;

public class Log {

	private static final String TAG = "Linphone";

	public static void e(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) {
			sb.append(o);
		}
		android.util.Log.e(TAG, sb.toString());
	}
}
