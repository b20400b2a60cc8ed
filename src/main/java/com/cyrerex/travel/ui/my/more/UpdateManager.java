package com.cyrerex.travel.ui.my.more;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 更新包的下载位置
 */
public class UpdateManager {

	public static File updateDir;
	public static File updateFile;

	public static void createFile(String appName) {
		updateDir = new File(Environment.getExternalStorageDirectory(), "download");
		updateFile = new File(updateDir, appName + ".apk");
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}
		if (!updateFile.exists()) {
			try {
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
