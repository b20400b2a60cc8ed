// Stand-in for the ShareSDK WeChat Moments platform (cn.sharesdk.wechat.moments): shares without network, see Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
