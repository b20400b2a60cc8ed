package com.cyrerex.travel;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面基类：导航栏、应用对象与网络回调。
 */
public class BaseActivity extends FragmentActivity implements BusinessResponse {

	protected Handler mHandler = new Handler();

	public LiveApplication getLApp() {
		return (LiveApplication) getApplication();
	}

	protected void initNav(Activity ctx, String title, boolean isShowLeft,
			boolean isShowRight, View.OnClickListener listener1,
			View.OnClickListener listener2, int rightImg) {
		final TextView navTitle = (TextView) ctx
				.findViewById(R.id.navigationbar_title);
		final ImageView navLeft = (ImageView) ctx
				.findViewById(R.id.nav_back_button);
		final ImageView navRight = (ImageView) ctx
				.findViewById(R.id.item_grid_button);

		navTitle.setText(title);

		if (isShowRight) {
			navRight.setImageResource(rightImg);
			navRight.setOnClickListener(listener2);
		} else {
			navRight.setVisibility(View.GONE);
		}

		if (isShowLeft) {
			navLeft.setOnClickListener(listener1);
		} else {
			navLeft.setVisibility(View.GONE);
		}
	}

	protected void initNav(Activity ctx, String title) {
		initNav(ctx, title, true, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null, 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}
}
