/*
 * Serializable holder of one category's fields, all kept as strings, including the parent id and
 * the has-children flag.
 */
package com.cyrerex.travel.model;

import java.io.Serializable;

public class CateModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String parent_id;
	public String keyword;// 关键字
	public String sort; // 排序（上级分类长度）
	public String is_show;// 是否显示
	public String is_cate;// 是否有子节点

}
