/*
 * Shows a goods item's description as HTML. onCreate takes the serialized GoodsModel from the
 * "goods" extra, puts its good_name in the nav bar, decodes gooddescription with htmldecode and
 * loads it into the WebView. A blank description leaves the WebView empty. initComp must run after
 * setContentView, because findViewById only finds views in the inflated layout.
 */
package com.cyrerex.travel.ui.goods;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.GoodsModel;

import org.apache.commons.lang.StringUtils;

public class GoodsDescActivity extends BaseActivity {
	
	 WebSettings webSettings ;
	private WebView webView1;

	private void initComp() {
		webView1 = (WebView) findViewById(R.id.webView1);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		PushManager.getInstance().initialize(getApplicationContext());
		initComp();
		// Callers must put a GoodsModel under "goods", because the title call on the next line
		// reads model.good_name without a null check.
		GoodsModel model = (GoodsModel) getIntent().getSerializableExtra(
				"goods");
		initTitleNav(model.good_name);
        webView1.getSettings().setDefaultTextEncodingName("utf-8");
        if (StringUtils.isNotBlank(model.gooddescription)) {
         String data = htmldecode(model.gooddescription);
           webView1.loadDataWithBaseURL("about:blank", "<HTML>" + data + "</HTML>",
                   "text/html", "utf-8", null);
        }
	}
	
	// 对平台返回的数据进行解码处理
	private String htmldecode(String description) {
		// Same decoding order as WebViewPageActivity.htmldecode: "&lt;" and "&gt;" are replaced
		// before "&amp;", so "&amp;gt;" ends up as the literal text "&gt;".
		description = description.replaceAll("&ensp;", " ");
		description = description.replaceAll("&emsp;", " ");
		description = description.replaceAll("&nbsp;", " ");
		description = description.replaceAll("&lt;", "<");
		description = description.replaceAll("&gt;", ">");
		description = description.replaceAll("&amp;", "&");
		description = description.replaceAll("&quot;", "\"");
		description = description.replaceAll("&copy;", "©");
		description = description.replaceAll("&reg;", "®");
		description = description.replaceAll("&times;", "×");
		description = description.replaceAll("&divide;", "÷");
		// The editor path becomes absolute so it can load against the about:blank base used in
		// onCreate.
		description = description.replaceAll("/c2c/attms/js/kindeditor/",
				"http://203.0.113.17//attms/js/kindeditor/");

		return description;
	}
	/**
	 * 设置上面公共的nav.   
	 */
	public void initTitleNav(String title) {

		// The nav bar's click listener finishes the activity. The other arguments go to initNav
		// unchanged.
		super.initNav(this, title,
				true, false, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();

					}
				}, null, 0);

	}
}
