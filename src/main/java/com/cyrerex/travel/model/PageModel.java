/*
 * Parses paging data (current page, page size, page count, record total) from a JSON reply into
 * int fields.
 */
package com.cyrerex.travel.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageModel {
	
	//当前第几页
	public int page;
	//每页显示的条数
	public int page_size;
	//总页数
	public int total_page;
	//总记录数
	public int total;
	public ArrayList<Integer> hasPages=new ArrayList<Integer>();
	
	public static PageModel parseModel(JSONObject jsonObject) throws JSONException {
		if(jsonObject==null)return null;
		PageModel item=new PageModel();
		// Each value goes through optString then Integer.parseInt, so a JSON number 3 becomes "3"
		// and parses, while a missing key gives an empty string and parseInt throws
		// NumberFormatException.
		item.page=Integer.parseInt(jsonObject.optString("page"));;
		item.page_size=Integer.parseInt(jsonObject.optString("page_size"));
		item.total_page=Integer.parseInt(jsonObject.optString("total_page"));
		item.total=Integer.parseInt(jsonObject.optString("total"));;
		return item;
	}
}
