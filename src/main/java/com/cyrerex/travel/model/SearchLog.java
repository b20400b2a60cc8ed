/*
 * Stores a search keyword and its category as a row of the SearchLog table through the
 * activeandroid Model base class.
 */
package com.cyrerex.travel.model;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

/**
 * 搜索框提示数据
 *
 */

@Table(name = "SearchLog")
public class SearchLog extends Model{

	@Column(name = "keyword")
	public String keyword;//搜索内容
	@Column(name = "stype")
	public String stype; //搜索分类

	/**
	 * Equality compares keyword only, so entries with the same keyword but different stype are
	 * equal; the argument must be a SearchLog and keyword non-null.
	 */
	@Override
	public boolean equals(Object o) {
		return keyword.equals(((SearchLog)o).keyword);
	}

}
