// Stand-in for the ShareSDK WeChat friends platform (cn.sharesdk.wechat.friends): shares without network, see Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
