package com.external.cee;

import com.androidquery.callback.AjaxCallback;

import java.util.Map;

/**
 * AjaxCallback that keeps the request params readable as `params`, and sends the request through
 * the JVM's HTTP proxy (http.proxyHost / http.proxyPort, port 80 by default) when one is set.
 */
public class CeeCallback<T> extends AjaxCallback<T> {

	public Map<String, ?> params;

	public CeeCallback() {
		String host = System.getProperty("http.proxyHost");
		if (host != null) {
			proxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}

	@Override
	public AjaxCallback<T> params(Map<String, ?> params) {
		this.params = params;
		return super.params(params);
	}
}
