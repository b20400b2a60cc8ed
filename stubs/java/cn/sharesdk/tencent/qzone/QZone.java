// Stand-in for the ShareSDK QQ Zone platform (cn.sharesdk.tencent.qzone): shares without network, see Platform.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}
}
