package com.cyrerex.travel.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrerex.travel.util.JsonpUtil;

/**
 * 在线状态加载(收藏列表): 后台请求 ac=getUserImOnline, 返回 {"result":0,"data":"在线数"},
 * 在线数大于 0 时显示 onlineView、隐藏 offlineView, 否则相反; 请求失败时两个都不改变。
 */
public class OnlineLoader2 {

	private static final int TIMEOUT = 20000;

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final Map<TextView, String> views = Collections
			.synchronizedMap(new WeakHashMap<TextView, String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	public OnlineLoader2(Context context) {
	}

	public void DisplayImage(final String url, final TextView onlineView,
			final TextView offlineView) {
		views.put(onlineView, url);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Boolean online = loadOnline(url);
				if (online == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(views.get(onlineView))) {
							return;
						}
						onlineView.setVisibility(online ? View.VISIBLE : View.GONE);
						offlineView.setVisibility(online ? View.GONE : View.VISIBLE);
					}
				});
			}
		});
	}

	/** true 在线, false 不在线, null 请求或解析失败 */
	private Boolean loadOnline(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			JSONObject jo = new JSONObject(JsonpUtil.jsonPtoJson(bos.toString("UTF-8")));
			if (jo.optInt("result", -1) != 0) {
				return null;
			}
			int count;
			try {
				count = Integer.parseInt(jo.optString("data").trim());
			} catch (NumberFormatException e) {
				count = 0;
			}
			return count > 0;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
