package acom.jqm.project.activity;

import acom.jqm.project.model.ServeDetailsInfo;
import acom.jqm.project.request.ServeDetailRequest;
import acom.jqm.project.utils.HttpRequestUtil;
import acom.jqm.project.utils.Tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.ui.general.WebViewPageActivity;
import com.cyrerex.travel.util.T;

import java.util.Map;

/**
 * Shows the description of the service whose good id comes from the "key" intent extra
 * (loaded again through goods_view).
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Map<String, Object> mapInfo = (Map<String, Object>) msg.obj;
				ServeDetailsInfo.ServeInfo info = (ServeDetailsInfo.ServeInfo) mapInfo.get("info2");
				if (!Tools.isEmpty(info.getDescription())) {
					webView1.loadDataWithBaseURL("about:blank",
							"<HTML>" + WebViewPageActivity.htmldecode(info.getDescription()) + "</HTML>", "text/html", "utf-8", null);
				} else {
					webView1.loadDataWithBaseURL(null, "数据为空", "text/html", "utf-8", null);
				}
				break;
			case HttpRequestUtil.MSG_FAIL:
				T.showShort(WebViewActivity.this, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initNav(this, "服务介绍");
		webView1 = (WebView) findViewById(R.id.webView1);
		webView1.getSettings().setDefaultTextEncodingName("utf-8");
		new ServeDetailRequest(mHandler, getIntent().getStringExtra("key")).execute();
	}
}
