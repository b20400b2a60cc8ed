/*
 * Computes 1-based page counts and slices result lists into PageResult objects using a fixed page
 * size of 50.
 */
package com.solmeno.util;

import com.solmeno.model.PageResult;

import java.util.List;

public class PageUtil {

	final static int PAGE_SIZE = 50; // 分页大小
	public static int getPageSize(){
		return PAGE_SIZE;
	}
	public static int getPagesCount(List<Object> resultList) {
		// Ceiling division: 120 items give 2 full pages plus a remainder of 20, so 3 pages; 0
		// items give 0 pages.
		int tp = resultList.size() / getPageSize();
		if (resultList.size() % getPageSize() != 0)
			tp++;
		return tp;
	}
	
	public static int getPagesCount(int count) {
		int tp = count / getPageSize();
		if (count % getPageSize() != 0)
			tp++;
		return tp;
	}

	public static PageResult getQueryResult(int page, List allResultList) {
		PageResult pageResult = new PageResult();
		pageResult.setPage(page);
		pageResult.setCount(allResultList.size());
		pageResult.setPagesCount(getPagesCount(allResultList));
		// The last page ends at the list size, so page 3 of 120 items is subList(100, 120); other
		// pages take exactly 50 items.
		if (page == getPagesCount(allResultList))
			pageResult.setResultList(allResultList.subList((page - 1) * getPageSize(), allResultList.size()));
		else
			pageResult.setResultList(allResultList.subList((page - 1) * getPageSize(), page * getPageSize()));
		return pageResult;
	}
	
	/**
	 * Used when the list already holds one page: count is the total row count behind the page
	 * total, and the list is stored unchanged.
	 */
	public static PageResult getQueryResult(int page, List allResultList,int count) {
		PageResult pageResult = new PageResult();
		pageResult.setPage(page);
		pageResult.setCount(count);
		pageResult.setPagesCount(getPagesCount(count));
		pageResult.setResultList(allResultList);
			
		return pageResult;
	}
}
