package com.cyrerex.travel;

/** app 一些常量 */
public class ConstantsClazz {
	// 默认图片加载类型
	public static final int DEFAULT_IMAGE = 0;
	// 默认商品分类
	public static final int DEFAULT_GOODS = 1;
	// 默认店铺分类
	public static final int DEFAULT_STORE = 2;

	// 默认检查更新
	public static boolean isCheckUpdate = true;

	// 咨询支付常量
	// 免费咨询
	public static final int SIP_TYPE_FREE = 1;
	// 按时收费
	public static final int SIP_TYPE_CHARGE_BY_TIME = 2;
	// 固定收费
	public static final int SIP_TYPE_FIX_PRICE = 3;
}
