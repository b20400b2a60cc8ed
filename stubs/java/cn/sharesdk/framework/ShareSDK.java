// Stand-in for the ShareSDK framework (cn.sharesdk): hands out the platforms; no app keys, no network.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** One platform object per name; null for a name no platform has. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (TencentWeibo.NAME.equals(name)) {
				platform = new TencentWeibo();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else {
				return null;
			}
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
