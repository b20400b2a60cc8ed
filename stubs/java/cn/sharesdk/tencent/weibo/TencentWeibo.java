// Stand-in for the ShareSDK Tencent Weibo platform (cn.sharesdk.tencent.weibo): shares without network, see Platform.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
