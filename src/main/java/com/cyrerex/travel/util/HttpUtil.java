package com.cyrerex.travel.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP 请求(HttpURLConnection), 在调用线程中同步执行, 不要在主线程调用
 */
public class HttpUtil {

	private static final int TIMEOUT = 20000;

	private static final String BOUNDARY = "----TravelFormBoundary7MA4YWxkTrZu0gW";

	/**
	 * POST 请求(参数已在 url 的查询串中), 返回响应内容; 网络错误或响应码不是 200 时返回 null
	 */
	public static String queryStringForPost(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readBody(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 以 multipart/form-data 上传文件, 文件字段名为 newName; 返回响应内容, 文件不存在、网络错误或响应码不是 200 时返回 null
	 */
	public String uploadFile(String filePath, String newName, String actionUrl) {
		return upload(actionUrl, filePath, newName, null);
	}

	/**
	 * multipart/form-data POST: 先写 fields 中的普通字段, 再写文件字段 fileField
	 */
	static String upload(String actionUrl, String filePath, String fileField,
			Map<String, String> fields) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(actionUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT * 3);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (fields != null) {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					if (e.getValue() == null) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"")
							.append(e.getKey()).append("\"\r\n\r\n");
					sb.append(e.getValue()).append("\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			StringBuilder head = new StringBuilder();
			head.append("--").append(BOUNDARY).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"")
					.append(fileField).append("\"; filename=\"")
					.append(file.getName()).append("\"\r\n");
			head.append("Content-Type: application/octet-stream\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readBody(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static String readBody(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
