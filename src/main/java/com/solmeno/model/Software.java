/*
 * Plain data holder for one software entry with its flags and image links.
 */
package com.solmeno.model;

public class Software {
	public String name;
	public boolean company;// true 企业软件，false 个人软件
	public boolean recommend;
	public String url;
	public String imageUrl;
}
