package com.cyrerex.travel.net;

/**
 * 网络链接类
 * 
 */
public class UrlProperty {

	/** 服务器地址 */
	public static final String C2C_HOST = "http://203.0.113.17/";
	/** 服务器地址 */
	public static final String C2C_HOST_1 = "http://203.0.113.17/";
	/** 会话接口 */
	public static final String C2C_URL = C2C_HOST + "index.php?flow=api";

	// ================================================================================
	
	/** 求购详情 */
	public static final String REQUIRE_DETAIL_URL = C2C_URL + "&ac=require_detail";
	/** 会话详情 */
	public static final String SERVE_DETAILS_URL = C2C_URL + "&ac=goods_view";
	/** 会话web详情 */
	public static final String SERVE_DETAIL_URL = C2C_HOST + "mweb/good_description.html?good_id=";
	/**图片地址*/
	public static final String C2C_IMAGE_URL = C2C_HOST +"attms/upload/web/";
	/**店铺LOGO地址*/
	public static final String C2C_SHOP_LOGO_URL = C2C_HOST +"attms/upload/store_logo/";
	/**
	 * 登录<br>
	 * form <br>
	 * {<br>
	 * &nbsp;username*<br>
	 * &nbsp;password*<br>
	 * } <br>
	 * return <br>
	 * {<br>
	 * &nbsp;status&nbsp;int<br>
	 * &nbsp;msg&nbsp;string<br>
	 * &nbsp;data&nbsp;object<br>
	 * }
	 */
	public static final String LOGIN_URL = C2C_URL + "&ac=login";
	
	/**
	 * 获取会员信息
	 */
	public static final String GET_MEMBER_URL = C2C_URL + "&ac=get_member_info";
	
	/**
	 * 注册接口
	 */
	public static final String REGISTER_URL = C2C_URL + "&ac=register_member";
	/**
	 * 验证注册登录名
	 */
	public static final String VALIDATE_REG_URL = C2C_URL + "&ac=validate_resigeter";

	/**
	 * 手机号是否已注册
	 */
	public static final String JUDGE_PHONE_URL = C2C_URL + "&ac=judgePhone";
	/**
	 * 根据账号查询sip接口
	 */
	public static final String GET_SIP_URL = C2C_URL + "&ac=getSipForUserIdAndName";
	/**
	 * 推送推送机器码
	 */
	public static final String PUSH_MACHINE_CODE = C2C_URL + "&ac=pushMachineCode";
	/**
	 * 修改会员信息接口
	 */
	public static final String MODIFY_MEMEBER_URL = C2C_URL + "&ac=modify_member";
	
	/**
	 * 获取版本
	 */
	public static final String CHECK_UPDATE_URL = C2C_HOST_1 + "android.xml";
	
	/**
	 * 获取城市列表
	 */
	public static final String GET_CITY_URL = C2C_URL + "&ac=getcitys";
	
	/**
	 * 发布会话
	 */
	public static final String ORDER_URL = C2C_URL + "&ac=order";
	/**
	 * 获取商铺列表
	 */
	public static final String FINDSHOPLIST_URL = C2C_URL + "&ac=findshoplist";
	/**
	 * 获取商铺下会话列表
	 */
	public static final String GET_SHOP_GOODS_URL = C2C_URL + "&ac=getshopgoods";
	
	/**
	 * 大会话列表
	 */
	public static final String GET_GOODS_LIST_URL = C2C_URL + "&ac=get_goods_list";
	/**
	 * 店铺信息
	 */
	public static final String GET_SHOP_URL = C2C_URL + "&ac=get_shop_info";
	/**
	 * 大会话分类
	 */
	public static final String GET_SC_CATE_URL = C2C_URL + "&ac=getsccate";
	/**
	 * 大会话筛选:关注
	 */
	public static final String ADD_MARK_URL = C2C_URL + "&ac=add_mark";
	/**
	 * 大会话筛选:取消关注
	 */
	public static final String DEL_MARK_URL = C2C_URL + "&ac=del_mark";
	/**
	 * 大会话筛选:已关注
	 */
	public static final String GET_GOODS_MARK_URL = C2C_URL + "&ac=get_goods_mark";
	/**
	 * 大会话筛选:会话分类
	 */
	public static final String GET_GOODS_MARK_TYPE_URL = C2C_URL + "&ac=getMarkGoodsType";
	/**
	 * 大会话筛选: 店铺分类
	 */
	public static final String GET_SHOP_MARK_TYPE_URL = C2C_URL + "&ac=getMarkShopType";
	/**
	 * 添加我的地址
	 */
	public static final String ADD_MY_ADDRESS_URL = C2C_URL + "&ac=add_my_address";
	/**
	 * 删除我的地址
	 */
	public static final String DEL_MY_ADDRESS_URL = C2C_URL + "&ac=del_my_address";
	/**
	 * 获取我的地址
	 */
	public static final String GET_MY_ADDRESS_URL = C2C_URL + "&ac=get_my_address";
	/**
	 * 查询出所有的分类名称和分类id
	 */
	public static final String CATE_URL = C2C_URL + "&ac=getAllCategoryList";
	/**
	 * 指南列表(分类id为249)
	 */
	public static final String FIND_GUIDE_URL = C2C_HOST + "index.php?id=249&flow=api&ac=getCategoryList";
	/**
	 * 口译列表(分类id为277)
	 */
	public static final String FIND_TRANSLATION_URL = C2C_HOST + "index.php?id=277&flow=api&ac=getCategoryList";
	/**
	 * 首页banner图
	 */
	public static final String GET_BANNER_LIST_URL = C2C_URL + "&ac=getBannerList";
	/**
	 * 待评价---获取所有可评价的订单列表
	 */
	public static final String OBJECT_URL = C2C_URL + "&ac=object";
	/**
	 * 待评价---详情
	 */
	public static final String MYCOMMENT_URL = C2C_URL + "&ac=mycomment";
	/**
	 * 评论
	 */
	public static final String COMMENT_URL = C2C_URL + "&ac=comment";
	/**
	 * 评论信息
	 */
	public static final String COMMENT_INFO_URL = C2C_URL + "&ac=comment_info";
	/**
	 * 我的评价
	 */
	public static final String GET_GOODS_COMMENT_URL = C2C_URL + "&ac=getGoodsComment";
	/**
	 *我的采购---删除会话
	 */
	public static final String GOODS_DELETE_URL = C2C_URL + "&ac=good_delete";
	/**
	 * 查看会话
	 */
	public static final String GOODS_VIEW_URL = C2C_URL + "&ac=goods_view";
	/**
	 * 编辑会话
	 */
	public static final String GOODS_EDIT_URL = C2C_URL + "&ac=goods_edit";
	/**
	 * 我的采购---发布采购需求
	 */
	public static final String REQUIREMENT_ADD_URL = C2C_URL + "&ac=requirement_add";
	/**
	 * 我的采购---采购需求发布
	 */
	public static final String REQUIREMENT_SUBMIT_URL = C2C_URL + "&ac=requirement_submit";
	/**
	 * 我的采购---采购需求列表
	 */
	public static final String REQUIREMENT_LIST_URL = C2C_URL + "&ac=requirement_list";
	/**
	 * 询价来电记录——添加
	 */
	public static final String UPLOAD_RECORD_AUDIO_URL = C2C_URL + "&ac=upLoadCallRecording";
	/**
	 * 询价来电记录——列表
	 */
	public static final String GET_RECORD_URL = C2C_URL + "&ac=get_record";
	/**
	 *求购完结发布表单：
	 */
	public static final String FINISHED_URL = C2C_URL + "&ac=finished";
	/**
	 *采购需求--退单列表
	 */
	public static final String GET_BUYER_PRAIS_URL = C2C_URL + "&ac=getBuyerPraisUrl";
	/**
	 *卖家采购需求订单列表
	 */
	public static final String GET_SELLER_PRAIS_URL = C2C_URL + "&ac=getSellerPraisUrl";
	/**
	 * 供货-我的预留币(提现)
	 */
	public static final String GET_WITHDRAW_URL = C2C_URL + "&ac=get_withdraw";
	/**
	 *意见反馈
	 */
	public static final String FEEDBACK_URL = C2C_URL + "&ac=feedBack";
	/**
	 *会话与需求组合未读消息数
	 */
	public static final String GET_UNREAD_MAIL_NUM = C2C_URL + "&ac=getMessageNoreadNum";
	/**
	 *用户名是否重复
	 */
	public static final String ONLY_USERNAME_URL = C2C_URL + "&ac=get_only_username";
	/**
	 *我的举报列表
	 */
	public static final String MY_REPORT_URL = C2C_URL + "&ac=my_report";
	/**
	 *我上传的图片
	 */
	public static final String MY_UPLOAD_IMG_URL = C2C_URL + "&ac=my_upload_img";
	/**
	 *获取会话在线人数
	 */
	public static final String GET_USER_ONLINE_URL = C2C_URL + "&ac=getUserImOnline";
	/**
	 *会话举报
	 */
	public static final String JUBAO_URL = C2C_URL + "&ac=jubao";
	/**
	 * 举报
	 */
	public static final String QJUBAO_URL = C2C_URL + "&ac=q_jubao";
	/**
	 * 获取验证码
	 */
	public static final String SEND_PHONE_URL = C2C_URL + "&ac=send_phone";
	/**
	 * 验证手机号码
	 */
	public static final String TEL_VALIDATE_URL = C2C_URL + "&ac=tel_validate";
	/**
	 *忘记密码验证手机获取验证码
	 */
	public static final String SEND_EMAIL_URL = C2C_URL + "&ac=send_email";
	/**
	 *忘记密码重置密码
	 */
	public static final String RESET_PASSWORD_URL = C2C_URL + "&ac=reset_password";
	/**
	 * 重置支付密码
	 */
	public static final String RESET_PAY_PASSWORD_URL = C2C_URL + "&ac=reset_pay_password";
	/**
	 * 申请成为卖家表单
	 */
	public static final String APPLY_ROLE_URL = C2C_URL + "&ac=apply_creat_store";
	/**
	 * 申请创建店铺表单
	 */
	public static final String CREAT_STORE_URL = C2C_URL + "&ac=creat_store";
	/**
	 * 验证支付密码
	 */
	public static final String CHECK_PAY_PASSWORD_URL = C2C_URL + "&ac=checkPayPassword";
	/**
	 * 设置淘宝帐号
	 */
	public static final String TRANS_SUBMIT_URL = C2C_URL + "&ac=trans_submit";
	/**
	 * 发布中—推荐店铺—价格报单
	 */
	public static final String PRICING_URL = C2C_URL + "&ac=pricing";
	/**
	 * 取消退款
	 */
	public static final String CANCEL_REFUND = C2C_URL + "&ac=cancelRefund";
	/**
	 * 取消订单
	 */
	public static final String CANCEL_ORDER = C2C_URL + "&ac=cancelOrder";
	/**
	 * 取消投诉
	 */
	public static final String CANCEL_COMPLAIN = C2C_URL + "&ac=cancelComplain";
	/**
	 * 我的投诉
	 */
	public static final String MY_COMPLAIN_URL = C2C_URL + "&ac=my_complain";
	/**
	 * 查看投诉详情
	 */
	public static final String COMPLAIN_DETAILS = C2C_URL + "&ac=complainDetail";
	/**
	 * 投诉卖家回复
	 */
	public static final String COMPLAIN_REPLY = C2C_URL + "&ac=complainReply";
	/**
	 * 查看退款详情
	 */
	public static final String REFUND_DETAILS = C2C_URL + "&ac=refundDetail";
	/**
	 * 获取我的店铺信息
	 */
	public static final String GET_MY_STORE_URL = C2C_URL + "&ac=getStoreInfo";
	/**
	 * 获取店铺设置
	 */
	public static final String STORE_SETTING_URL = C2C_URL + "&ac=store_setting";
	/**
	 * 个人账户认证
	 */
	public static final String PERSONAL_VALIDATE_URL = C2C_URL + "&ac=personal_validate";
	/**
	 * 个人账户认证上传
	 */
	public static final String PERSONAL_VALIDATE_UPLOAD_URL = C2C_URL + "&ac=personal_validate_upload";
	/**
	 * 获取店铺下标签
	 */
	public static final String GET_SHOP_CATE_URL = C2C_URL + "&ac=getShopCategory";
	/**
	 * 完成需求
	 */
	public static final String REQUIREMENT_OVER_URL = C2C_URL + "&ac=requirement_over";
	//待确认订单
	public static final String OVER_UNACCEPT_URL = C2C_URL + "&ac=over_unaccept";
	//已完成订单
	public static final String OVER_ACCEPT_URL = C2C_URL + "&ac=over_accept";
	/**
	 * 删除需求
	 */
	public static final String REQUIREMENT_DELET_URL = C2C_URL + "&ac=requirement_delete";
	/**
	 * 删除已接受任务
	 */
	public static final String ACCEPT_DELETE = C2C_URL + "&ac=accept_delete";
	/**
	 * 发布采购详情
	 */
	public static final String REQUIRE_MARKET_URL = C2C_URL + "&ac=require_market";
	/*
	 * 客服点击前往采购
	 */
	public static final String GO_REQUIREMENT_URL = C2C_URL + "&ac=go_requirement";
	/**
	 * 我购买的订单
	 */
	public static final String GET_MY_BUY_SHOP_URL = C2C_URL + "&ac=get_my_buy_shop";
	/**
	 * 设置云通讯
	 */
	public static final String PERSONAL_SHOP_VIEW02_URL = C2C_URL + "&ac=personal_shop_view02";
	/**
	 * 获取云通讯设置的信息
	 */
	public static final String PERSONAL_SHOP_VIEW02_VIEW_URL = C2C_URL + "&ac=personal_shop_view02_view";
	/**
	 * 获取业务员电话
	 */
	public static final String GET_PHONE4USER_URL = C2C_URL + "&ac=getPhoneForuser";
	/**
	 * 申请发票表单提交
	 */
	public static final String PERSONAL_SHOP_VIEW03_EDIT_URL = C2C_URL + "&ac=personal_shop_view03_edit";
	/**
	 * 获取申请发票中的表单提交的值
	 */
	public static final String PERSONAL_SHOP_VIEW03_VIEW_URL = C2C_URL + "&ac=personal_shop_view03_view";
	/**
	 * 客服订单评论
	 */
	public static final String ORDER_COMMENT_URL = C2C_URL + "&ac=order_comment";
	/**
	 * 个人账户审核，如果之前提交过信息，则会显示提交过的信息
	 */
	public static final String PERSONAL_VALIDATE_UPLOAD_VIEW_URL = C2C_URL + "&ac=personal_validate_upload_view";
	/**
	 * 钱包显示
	 */
	public static final String GET_ACCOUNT_URL = C2C_URL + "&ac=get_account";
	/**
	 * 提现密码验证
	 */
	public static final String TEST_PASSWORD = C2C_URL + "&ac=testPass";
	/**
	 * 绑定用过的银行帐号
	 */
	public static final String GET_MY_BANK = C2C_URL + "&ac=getMyBank";
	/**
	 * 支付宝绑定
	 */
	public static final String GET_ALIPAY = C2C_URL + "&ac=getAlipay";
	/**
	 * 修改/更新绑定/常用银行帐号
	 */
	public static final String UPDATE_MY_BANK = C2C_URL + "&ac=updateMyBank";
	/**
	 * 删除/解绑常用银行帐号
	 */
	public static final String DEL_USER_BANK = C2C_URL + "&ac=deleteUserBank";
	/**
	 * 修改常用银行帐号
	 */
	public static final String UPDATE_USER_BANK = C2C_URL + "&ac=updateUserBank";
	/**
	 * 交易平台资金明细
	 */
	public static final String BALANCE_URL = C2C_URL + "&ac=balance_detail";
	/**
	 * 获取银行帐号与名称
	 */
	public static final String BANK_ID_NAME = C2C_URL + "&ac=bank_id_name";
	/**
	 * 提现支付
	 */
	public static final String TRANS_PAY_URL = C2C_URL + "&ac=trans_pay";
	/**
	 * 提交提现的订单
	 */
	public static final String UPLOAD_CHARGE_LOG = C2C_URL + "&ac=charge";
	/*
	 * 上传系统录音
	 */
	public static final String UPLOAD_CALL_RECORDING = C2C_URL + "&ac=upLoadCallRecording";
	//意见反馈，帮助
	public static final String HELP_URL = C2C_URL + "&ac=help";
	/*
	 * 买家端删除订单
	 */
	public static final String DELETE_ORDER_URL = C2C_URL + "&ac=delete_order";
	/*
	 * 卖家端删除订单
	 */
	public static final String SELL_DELETED_ORDER = C2C_URL + "&ac=sellDeletedOrder";
	/*
	 * 发布草稿信息表单
	 */
	public static final String DRAFT_URL = C2C_URL + "&ac=draft";
	/*
	 * 草稿箱列表点击编辑(再次编辑)
	 */
	public static final String RETURN_DRAFT_URL = C2C_URL + "&ac=return_draft";
	/*
	 * 草稿删除
	 */
	public static final String DRAFT_DELETE_URL = C2C_URL + "&ac=draft_delete";
	/*
	 * 发信息和接收信息列表
	 */
	public static final String GET_MESSAGE_URL = C2C_URL + "&ac=get_message";
	/*
	 * 发送信息
	 */
	public static final String SEND_MESSAGE_URL = C2C_URL + "&ac=send_message";
	/*
	 * 使发信息和接收信息的状态变为已读
	 */
	public static final String SET_MESSAGE_STATUS = C2C_URL + "&ac=setMessageStatus";
	/*
	 * 修改绑定手机验证手机号码
	 */
	public static final String CHANGE_BINDING_PHONE = C2C_URL + "&ac=changeBindingPhone";
	/*
	 * 修改绑定手机，更新手机号码
	 */
	public static final String CHANGE_NEW_PHONE = C2C_URL + "&ac=changeNewPhone";
	/*
	 * 充值完成
	 */
	public static final String CHARGE_OK = C2C_URL + "&ac=chargeOk";
	/*
	 * 删除单个消息中的联系人或商铺
	 */
	public static final String DELETE_MESSAGE_URL = C2C_URL + "&ac=delete_message";
	/*
	 * 我已经接受的报价 后放弃
	 */
	public static final String GAVE_UP_PRICE = C2C_URL + "&ac=price_delete";
	/*
	 * 删除评论
	 */
	public static final String DELETE_COMMENT_URL = C2C_URL + "&ac=deleteComment";
	/*
	 * 买家确认订单按钮
	 */
	public static final String OKORDER_URL = C2C_URL + "&ac=okorder";
	/*
	 * 卖家确定退款按钮
	 */
	public static final String OKREFUND_URL = C2C_URL + "&ac=okrefund";
	/*
	 * 删除报价
	 */
	public static final String PRICE_FISH_DELETE_URL = C2C_URL + "&ac=price_fish_delete";
	/*
	 * 点击我要完成订单
	 */
	public static final String GO_TASK = C2C_URL + "&ac=sellerCompleteOrder";
	// IM即时通信服务器ip
	public static final String IM_HOST = "203.0.113.17";
	// IM即时通信服务器端口
	public static final int IM_PORT = 5222;
	// sip服务端口
	public static final int SIP_PORT = 5060;
	/*
	 * 我的预留币 收益
	 */
	public static final String BUY_URL = C2C_URL + "&ac=buy";//收益
	public static final String SOLD_GOODS_URL = C2C_URL + "&ac=soldGoods";//已出售会话
	public static final String PAY_URL = C2C_URL + "&ac=pay";//支付的预留币
	public static final String REFUND_URL = C2C_URL + "&ac=refund";//退币的订单
	public static final String REFUND_DETAIL_URL = C2C_URL + "&ac=refund_detail";//退预留币订单详情
	/**
	 * 判断当前用户是否是卖家
	 */
	public static final String IS_SELLER_URL = C2C_URL + "&ac=ifSeller";
	//提交报价。
	public static final String OFFER_PRICE_URL =C2C_URL + "&ac=offer_price";//提交报价。
	//取消采购
	public static final String MEMBER_DELETE_REQUIREMENT = C2C_URL + "&ac=member_delete_requirement";
	//供货认证信息显示
	public static final String COMPANY_VALIDATE_URL = C2C_URL + "&ac=company_validate";
    //供货认证信息显示
	public static final String COMPANY_VALIDATE_UPLOAD_VIEW_URL = C2C_URL + "&ac=company_validate_upload_view";
	public static final String COMPANY_VALIDATE_UPLOAD_URL = C2C_URL + "&ac=company_validate_upload";
	public static final String COMPANY_VALIDATE_UPLAOD2_URL = C2C_URL + "&ac=company_validate_upload2_view";
	public static final String COMPANY_VALIDATE_UPLOAD2_URL = C2C_URL + "&ac=company_validate_upload2";
	public static final String COMPANY_VALIDATE_BANK_VIEW_URL = C2C_URL + "&ac=company_validate_bank_view";
	public static final String COMPANY_VALIDATE_BANK_URL = C2C_URL + "&ac=company_validate_bank";
	public static final String PERSONAL_SHOP_VALIDATE_EDIT_URL = C2C_URL + "&ac=personal_shop_validate_edit";
	public static final String PERSONAL_SHOP_VALIDATE_URL = C2C_URL + "&ac=personal_shop_validate_view";

	public static final String APPLY_V_URL = C2C_URL + "&ac=apply_v";
	/**忘记密码第一步*/
	public static final String FORGET_PASS1_URL = C2C_URL + "&ac=forget_pass1";
	/**
	 * 忘记密码申请验证码
	 */
	public static final String CODE_PASSWORD_URL = C2C_URL + "&ac=reset_password_for_unlogin";
}
