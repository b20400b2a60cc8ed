package com.cyrerex.travel.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 文本文件读写(UTF-8)
 */
public class FileUtils {

	/**
	 * 读取整个文件, 文件不存在或读取失败时返回 null
	 */
	public static StringBuilder readFile(String filePath) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (content.length() > 0) {
					content.append("\r\n");
				}
				content.append(line);
			}
			return content;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 写入文件, append 为 true 时追加到末尾; 目录不存在时创建
	 */
	public static boolean writeFile(String filePath, String content, boolean append) {
		OutputStreamWriter writer = null;
		try {
			File file = new File(filePath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			writer = new OutputStreamWriter(new FileOutputStream(file, append),
					"UTF-8");
			writer.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
