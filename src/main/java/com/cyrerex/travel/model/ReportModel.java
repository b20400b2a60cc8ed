/*
 * Holds one user report as Serializable String fields: who reported, who was reported, the reason
 * and a status.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 我的举报model
 */
public class ReportModel  implements Serializable{
	/**
	 * Kept as raw JSON object text mapping each reason label to its detail, so readers must parse
	 * it.
	 */
	public String jb_info;//{"无法识别卖家：":"测试","需要担保交易：":"测试","商品是虚假信息：":"测试","其他：":"测试"}
	public String username;//举报人名字
	public String jb_content;
	public String user_id;//举报人
	public String add_time;//被举报时间
	public String id;//被举报人
	public String jb_yuanyin;
	public String jb_username;
	public String bjb_username;//被举报人名字
	public String bjb_user_id;//被举报人id
	public String jb_user_id;//举报id
	public String status;//被举报状态
}
