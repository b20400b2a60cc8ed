/*
 * Shows a block of HTML, passed in the "appcode" intent extra, inside a WebView under a title bar
 * whose back button closes the screen. onCreate reads the extra and runs it through htmldecode,
 * which turns a fixed set of entities back into characters and makes the editor asset path
 * absolute. It then wraps the result in HTML tags and loads it. A blank extra loads a short "data
 * is empty" message instead.
 */
package com.cyrerex.travel.ui.general;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

import org.apache.commons.lang.StringUtils;

public class WebViewPageActivity extends BaseActivity {
	
	private WebSettings webSettings ;
	private WebView webView1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		PushManager.getInstance().initialize(getApplicationContext());
		webView1 = (WebView) findViewById(R.id.webView1);
		
		
		initTitleNav("功能说明");
		
        webView1.getSettings().setDefaultTextEncodingName("utf-8");
        String content = getIntent().getStringExtra("appcode");
        
        // isNotBlank treats null, "" and whitespace-only text as blank, so all of these take the
        // else branch.
        if (StringUtils.isNotBlank(content)) {
        	
        	String data = htmldecode(content);
           
            // With about:blank as the base URL, the markup can load resources only from absolute
            // URLs, such as the editor path that htmldecode rewrites.
            webView1.loadDataWithBaseURL("about:blank", "<HTML>"+data+"</HTML>", "text/html", "utf-8", null);
          }
        else
        {
        	 webView1.loadDataWithBaseURL(null, "数据为空", "text/html", "utf-8", null);
        }
            
	}
	
	// 对平台返回的数据进行解码处理 
	
	public static String htmldecode(String description) {
		// The replacements run in this order, so "&amp;" is decoded after "&lt;" and "&gt;":
		// "&amp;lt;" becomes the text "&lt;", not "<". The ensp, emsp and nbsp entities all become
		// a plain space.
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
		description = description.replaceAll("/c2c/attms/js/kindeditor/",
				"http://203.0.113.17//attms/js/kindeditor/");

		return description;
	}
	/**
	 * 设置上面公共的nav.  
	 */
	public void initTitleNav(String title) {

		// BaseActivity.initNav gets a click listener that finishes this activity. The remaining
		// arguments are passed through as given.
		super.initNav(this, title,
				true, false, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();

					}
				}, null, 0);

	}

}
