package acom.jqm.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用共享配置("jqm_shared_datas")的读写
 */
public class SharedPreferencesHelper {

	private static final String NAME = "jqm_shared_datas";

	private final SharedPreferences preferences;

	private SharedPreferencesHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(
				NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 所有实例读写同一份配置, 所以每次返回新的包装对象即可
	 */
	public static SharedPreferencesHelper getInstance(Context context) {
		return new SharedPreferencesHelper(context);
	}

	public void putSharedDatas(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void putSharedDatas(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public String getStringSharedDatas(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int getIntSharedDatas(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
}
