/*
 * Serializable holder of one help entry's ids, title, content, status and add time.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

public class HelpModel implements Serializable {
	public String id;
	public String cate_id;
	public String title;
	public String content;
	public String status;
	public String addtime;
}
