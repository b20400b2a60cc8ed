// Stand-in for the ShareSDK Sina Weibo platform (cn.sharesdk.sina.weibo): shares without network, see Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
