/*
 * Plain holder of public string fields that describe one banner entry.
 */
package com.cyrerex.travel.model;

public class BannerModel {
	public String id;
	public String title;
	public String thumb_url;
	public String status;
	public String add_time;
	public String del_time;
	public String is_del;
	public String url;
	public String appcode;

}
