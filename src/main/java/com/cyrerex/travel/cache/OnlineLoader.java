package com.cyrerex.travel.cache;

import android.content.Context;

/**
 * 在线状态加载器。交易列表(DealAdapter、SellerDealAdapter)只创建它, 显示的在线状态取自订单数据
 * (seller_im_online / buyer_im_online), 没有调用者需要的加载方法。
 */
public class OnlineLoader {

	public OnlineLoader(Context context) {
	}
}
