/*
 * Sort clauses for goods lists, each a column name followed by asc or desc; for example,
 * PRICE_DESC is "price desc". The fields are static but not final, so a reassignment anywhere
 * changes the value for every later reader.
 */
package com.cyrerex.travel.model;

public class GoodsOrder {
	/** 销量升序 */
	public static String SELLED_ASC = "selled asc";
	/** 销量降序 */
	public static String SELLED_DESC = "selled desc";
	
	/** 人气升序 */
	public static String POPU_ASC = "popu asc";
	/** 人气降序 */
	public static String POPU_DESC = "popu desc";

	/** 好评升序 */
	public static String PRAIS_RATE_ASC = "prais_rate asc";
	/** 好评降序 */
	public static String PRAIS_RATE_DESC = "prais_rate desc";

	/** 添加时间升序 */
	public static String ADD_TIME_ASC = "add_time asc";
	/** 添加时间降序 */
	public static String ADD_TIME_DESC = "add_time desc";

	/** 商品价格升序 */
	public static String PRICE_ASC = "price asc";
	/** 商品价格降序 */
	public static String PRICE_DESC = "price desc";
}
