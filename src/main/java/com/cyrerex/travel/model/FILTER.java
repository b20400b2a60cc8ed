/*
 * Mutable set of list-query options: paging, category, price range, keyword and three-way flags
 * where "0" means all. It also holds two booleans that callers set and read. The JSON methods
 * build new objects but copy no field either way.
 */
package com.cyrerex.travel.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FILTER {
	
	public String order;
	
	public String page;
	
	public String page_size;
	
	public String cate_id;
	public String lowpriece;
	public String highprice;
	public String kword;

	public String is_company; 	// 0全部 1是企业，2不是
	public String is_v; 		// 0全部 1是 2不是
	public String is_fap; 		// 0全部 1是担保交易，2，非担保交易
	public String im_online; 	// 0全部 1在线 2不在线
	public String charging_mode; // 0全部 1时间计费，2按件计费

	public boolean isClear;//是否是刚刷进来的标志
	public boolean isDownloadNextPage;

	public FILTER() {

	}

	
	/**
	 * Returns null for null input; otherwise it returns a new FILTER with every field at its
	 * default value, whatever the JSON holds.
	 */
	public static FILTER fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		FILTER localItemBean = new FILTER();

		return localItemBean;
	}

	/**
	 * Always returns an empty JSONObject.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();


		return localItemObject;
	}
}
