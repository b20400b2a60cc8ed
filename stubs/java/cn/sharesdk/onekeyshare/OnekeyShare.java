// Stand-in for ShareSDK's one-key share GUI (cn.sharesdk.onekeyshare): there is no platform grid; show()
// shares at once and tells the user as the SDK's default callback does.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

	private final Platform.ShareParams mParams = new Platform.ShareParams();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		mParams.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		mParams.setText(text);
	}

	public void setImagePath(String imagePath) {
		mParams.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		mParams.setUrl(url);
	}

	public void setSite(String site) {
		mParams.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.setSiteUrl(siteUrl);
	}

	public void show(Context context) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
