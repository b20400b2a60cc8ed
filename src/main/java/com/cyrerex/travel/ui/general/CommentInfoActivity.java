/*
 * Shows one help or comment entry, passed in by the launching screen, as rendered HTML. onCreate
 * reads the serialized HelpModel from the "help" extra, puts its title in the navigation bar and
 * hands its content to the WebView. Tapping the bar's back control finishes the activity.
 */
package com.cyrerex.travel.ui.general;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.HelpModel;

public class CommentInfoActivity extends BaseActivity {

	private WebView webView1;

	private void initComp() {
		webView1=(WebView)findViewById(R.id.webView1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		PushManager pushManager = PushManager.getInstance();
		pushManager.initialize(this.getApplicationContext());

		initComp();
		Intent it=getIntent();
		// The "help" extra is required, because title and content are read straight from the
		// result.
		HelpModel helpModel=(HelpModel)it.getSerializableExtra("help");
		Log.e("debug", "content="+helpModel.content);
		initTitleNav(helpModel.title);		
		// The content is rendered as an HTML string rather than fetched, and the base URL lets
		// relative links and images inside it resolve against that host.
		webView1.loadDataWithBaseURL("http://203.0.113.10/", helpModel.content, "text/html", "utf-8", null);//加载文本
	}

	/**
	 * The click listener only finishes this activity, returning to whatever screen launched it.
	 */
	public void initTitleNav(String title) {
		super.initNav(CommentInfoActivity.this, title, true, false,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommentInfoActivity.this.finish();
					}
				}, null, 0);
	}
}
