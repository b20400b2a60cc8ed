package com.solmeno.model;

import java.util.List;

/**
 * One page of a paged list. page is 1-based.
 */
public class PageResult {
	private int page;
	private int count;
	private int pagesCount;
	private List resultList;

	public void setPage(int page) {
		this.page = page;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPagesCount(int pagesCount) {
		this.pagesCount = pagesCount;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public boolean havePreviousPage() {
		return page > 1;
	}

	public boolean haveNextPage() {
		return page < pagesCount;
	}
}
