/*
 * Shows six share buttons and a back button; each share button fills the single ShareParams field
 * sp and hands it to one ShareSDK platform: Qzone, WeChat Moments, Sina Weibo, QQ, Tencent Weibo
 * or WeChat. Because sp is never reset, values set by one click stay in place for later clicks, so
 * after the Qzone button has run share(), a later QQ share still carries the site and URL fields.
 * The three listener callbacks are empty, so the outcome of a share is ignored.
 */
package com.cyrerex.travel.ui.start;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements PlatformActionListener {
	private Button back;
	private ImageButton qq_kj,wxpyq,xlwb,qq_friend,txwb,wxhy;
	private GridView mGridView;

	/**
	 * One params object reused by every button; its fields accumulate across clicks for the life
	 * of this activity instance.
	 */
	Platform.ShareParams sp = new Platform.ShareParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		PushManager.getInstance().initialize(this.getApplicationContext());
		qq_kj = (ImageButton) findViewById(R.id.share_qq_kj);
		wxpyq = (ImageButton) findViewById(R.id.share_wxpyq);
		xlwb = (ImageButton) findViewById(R.id.share_xlwb);
		qq_friend = (ImageButton) findViewById(R.id.share_qq_friend);
		txwb = (ImageButton) findViewById(R.id.share_txwb);
		wxhy = (ImageButton) findViewById(R.id.share_wxhy);
		back = (Button) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Qzone and Tencent Weibo both call share() first, which sets every field the other
		// buttons set individually except the image URL and the share type.
		qq_kj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
				qq_kj();
			}
		});
		wxpyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.setUrl("http://www.share-site.example");
				sp.setText(getString(R.string.share_app));
				sp.setImagePath("file:///android_asset/ic_launcher.png");
				// WeChat Moments uses share type 4 and WeChat friends type 1; both pass the asset
				// picture as an image path.
				sp.setShareType(4);
				wxpyq();
			}
		});
		xlwb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.setText(getString(R.string.share_app));
				sp.setImagePath("file:///android_asset/ic_launcher.png");
				sp.setSite("示例站点");
				sp.setSiteUrl("http://www.share-site.example");
				xlwb();
			}
		});
		qq_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.setTitle("分享");
				sp.setTitleUrl("http://www.share-site.example");
				sp.setText(getString(R.string.share_app));
				// QQ is given the asset location as an image URL rather than as an image path.
				sp.setImageUrl("file:///android_asset/ic_launcher.png");
				qq_friend();
			}
		});
		txwb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
				txwb();
			}
		});
		wxhy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sp.setUrl("http://www.share-site.example");
				sp.setText(getString(R.string.share_app));
				sp.setImagePath("file:///android_asset/ic_launcher.png");
				sp.setTitle("分享");
				sp.setShareType(1);
				wxhy();
			}
		});
	}

	public void share() {
		sp.setTitle("分享");
		sp.setTitleUrl("http://www.share-site.example");
		sp.setText(getString(R.string.share_app));
		sp.setImagePath("file:///android_asset/ic_launcher.png");
		sp.setUrl("http://www.share-site.example");
		sp.setSite("示例站点");
		sp.setSiteUrl("http://www.share-site.example");

	}

	/**
	 * Each platform method here follows the same steps: look up the platform by name, register
	 * this activity as listener so results reach the callbacks below, then share sp as it is
	 * currently filled.
	 */
	public void qq_kj() {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	public void wxpyq() {
		Platform SH = ShareSDK.getPlatform(WechatMoments.NAME);
		SH.setPlatformActionListener(this);
		SH.share(sp);
	}

	public void xlwb() {
		Platform SH = ShareSDK.getPlatform(SinaWeibo.NAME);
		SH.setPlatformActionListener(this);
		SH.share(sp);//执行图文分享
	}

	public void qq_friend() {
		Platform SH = ShareSDK.getPlatform(QQ.NAME);
		SH.setPlatformActionListener(this);
		SH.share(sp);
	}

	public void txwb() {
		Platform SH = ShareSDK.getPlatform(TencentWeibo.NAME);
		SH.setPlatformActionListener(this);
		SH.share(sp);
	}

	public void wxhy() {
		Platform SH = ShareSDK.getPlatform(Wechat.NAME);
		SH.setPlatformActionListener(this);
		SH.share(sp);
	}

	/**
	 * These callbacks have empty bodies, so cancellation, completion and errors are not reported
	 * to the user.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}
}
