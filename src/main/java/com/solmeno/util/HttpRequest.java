/*
 * Sends a form-encoded POST and returns the response body as a string. getRequest turns the map
 * into a UTF-8 form entity, and request runs it with 5-second connect and read timeouts. request
 * reads the body only on status 200 and throws otherwise, then shuts the client's connection
 * manager down after each call. A new client is built per call, so no connection state is kept
 * between requests.
 */
package com.solmeno.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequest {

	public static String request(String urlStr, Map<String, String> params) throws Exception {

		HttpClient client = null;
		HttpResponse response = null;
		HttpUriRequest requestMethod = null;

		BufferedReader br = null;
		StringBuilder sb = null;
		String line = null;
		client = new DefaultHttpClient();
		//set HttpOptions
		HttpParams httpParameters = client.getParams();
		HttpConnectionParams.setSoTimeout(httpParameters, CONNECTION_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
		//set HttpMethod
		requestMethod = getRequest(urlStr, params);
		try {
			response = client.execute(requestMethod);
			// 获取响应的状态行 从状态行中获取状态码 判断响应码是否是200 说明请求成功 服务器有响应
			if (response.getStatusLine().getStatusCode() == 200) {
				br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				sb = new StringBuilder();
				line = br.readLine();
				while (line != null) {
					sb.append(line);
					line = br.readLine();
				}

			} else {
				throw new Exception("HttpStatus isn't correct!");
			}
		} catch (ClientProtocolException e) {
			// Callers see only a generic message here and for I/O failures.
			throw new Exception("ClientProtocolException!");
		} catch (IOException e) {
			throw new Exception("IOException!");
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {

			}
			client.getConnectionManager().shutdown();
		}

		// readLine drops line breaks, so a multi-line body comes back joined into one line.
		return sb.toString();
	}

	/**
	 * With null params the POST goes out with no body. Fields are added in the map's key iteration
	 * order.
	 */
	private static HttpUriRequest getRequest(String actionUrl, Map<String, String> params) {
		HttpPost httppost = new HttpPost(actionUrl);

		List<NameValuePair> listPair = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String s : params.keySet()) {
				listPair.add(new BasicNameValuePair(s, params.get(s)));
			}
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(listPair, "UTF-8");
				httppost.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return httppost;
	}

	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int CONNECTION_TIMEOUT = 5000;
}
