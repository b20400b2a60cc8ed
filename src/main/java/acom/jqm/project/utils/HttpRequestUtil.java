package acom.jqm.project.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Message;

import com.cyrerex.travel.util.JsonpUtil;

/**
 * 同步 HTTP 请求(在 AsyncTask 的后台线程中调用)。
 * 返回内容若是接口信封 {"result":int,"message":..,"data":..}: result 为 0 时向 handler 发 what=0 并返回 data 的文本,
 * 否则发 what=100(obj 为 message)并返回原始内容; 不是信封时发 what=0 并返回原始内容;
 * 网络错误时发 what=100(obj 为 "网络异常")并返回 null。
 */
public class HttpRequestUtil {

	/** 请求成功 */
	public static final int MSG_SUCCESS = 0;

	/** 请求失败, obj 为提示文字 */
	public static final int MSG_FAIL = 100;

	private static final int TIMEOUT = 20000;

	/**
	 * 表单参数拼成 k1=v1&k2=v2(值按 UTF-8 编码, null 视为空)
	 */
	public static String getUrlParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(e.getKey()).append("=");
			if (e.getValue() != null) {
				try {
					sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException ex) {
					sb.append(e.getValue());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * POST 表单(params 为 getUrlParams 的结果)
	 */
	public static String sendPost(String url, String params, Handler handler) {
		return request(url, params, handler);
	}

	/**
	 * GET 请求
	 */
	public static String sendGet(String url, Handler handler) {
		return request(url, null, handler);
	}

	private static String request(String url, String params, Handler handler) {
		AppLog.i("请求地址: " + url + " 参数: " + params);
		HttpURLConnection conn = null;
		String body;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (params != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			} else {
				conn.setRequestMethod("GET");
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				sendMessage(handler, MSG_FAIL, "网络异常");
				return null;
			}
			body = readBody(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(handler, MSG_FAIL, "网络异常");
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		AppLog.i("返回: " + body);
		String json = JsonpUtil.jsonPtoJson(body).trim();
		if (json.startsWith("{")) {
			try {
				JSONObject jo = new JSONObject(json);
				if (jo.has("result")) {
					if (jo.optInt("result", -1) == 0) {
						sendMessage(handler, MSG_SUCCESS, jo.optString("message"));
						return jo.optString("data");
					}
					sendMessage(handler, MSG_FAIL, jo.optString("message"));
					return json;
				}
			} catch (JSONException e) {
				// 不是 JSON 对象, 原样返回
			}
		}
		sendMessage(handler, MSG_SUCCESS, null);
		return json;
	}

	private static void sendMessage(Handler handler, int what, Object obj) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	private static String readBody(InputStream in) throws IOException {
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
