/*
 * Shows a fixed contact screen whose title comes from a string resource and whose only action is a
 * back icon that closes the activity. onCreate sets the layout and starts the push manager, then
 * calls initView before initListener, because the listener is attached to mBackBtn, which initView
 * looks up.
 */
package com.cyrerex.travel.ui.my.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

/**
 * <ul>
 * <li>文件描述：联系我们</li>
 * </ul>
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ">>>>>ContactUsActivity<<<<<";

	private TextView mTitleTV;// 标题
	private ImageView mBackBtn;// 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_layout);
		PushManager.getInstance().initialize(this.getApplicationContext());
		initView();
		initListener();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mTitleTV = (TextView) findViewById(R.id.top_title_textview);
		mBackBtn = (ImageView) findViewById(R.id.top_back_icon);
		mTitleTV.setText(this.getString(R.string.contact_us_title_str));
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the back icon registers this activity as its click listener, so any other id falls
		// to default and nothing happens.
		switch (view.getId()) {
		case R.id.top_back_icon:
			finish();
			break;
		default:
			break;
		}
	}
}
