/*
 * Carries the filter, sort and paging settings for a service list query and sends them through
 * ServeListRequest. Filter values are public Strings, readable directly or through accessors. The
 * isClear and isDownloadNextPage flags are only stored and returned here; nothing in this class
 * reads them. httpRequest resets page to "1" on the object it is given before building the
 * request, overwriting whatever page the caller set.
 */
package acom.jqm.project.model;

import acom.jqm.project.request.ServeListRequest;

import android.os.Handler;

import java.io.Serializable;

public class ServeListFilterInfo implements Serializable {
	public String cate_id;// -- 商品分类ID
	public String is_company;// -- 是否为企业(1是;2否)
	public String is_v;// -- 是否认证(1是;2否)
	/**
	 * lowpriece and highprice are independent strings; no check keeps the low bound at or below
	 * the high bound, or makes either numeric.
	 */
	public String lowpriece;// -- 服务费低价格
	public String highprice;// -- 服务费高价格
	public String kword;// -- 关键字
	public String is_fap;// -- 是否上门 1为上门服务 2为否
	public String order;// -- 排序（11综合默认升序，12综合默认降序，21选择默认升序 ，22评论默认降序;23评论排序，30服务费排序）
	/**
	 * page and page_size hold text, not numbers. Any next-page step must parse page, for example
	 * "2" to 2, and write the new value back as a String.
	 */
	public String page;// -- 当前页
	public String page_size;// -- 页面大小
	public String im_online;//1在线 		2 不在线
	public String charging_mode;// 1计件、2计时
	
	/**
	 * The field and its getter share the name isClear, which Java allows because fields and
	 * methods have separate namespaces; the matching setter is setClear.
	 */
	public boolean isClear;
	public boolean isDownloadNextPage;


	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getIs_company() {
		return is_company;
	}

	public void setIs_company(String is_company) {
		this.is_company = is_company;
	}

	public String getIs_v() {
		return is_v;
	}

	public void setIs_v(String is_v) {
		this.is_v = is_v;
	}

	public String getLowpriece() {
		return lowpriece;
	}

	public void setLowpriece(String lowpriece) {
		this.lowpriece = lowpriece;
	}

	public String getHighprice() {
		return highprice;
	}

	public void setHighprice(String highprice) {
		this.highprice = highprice;
	}

	public String getKword() {
		return kword;
	}

	public void setKword(String kword) {
		this.kword = kword;
	}

	public String getIs_fap() {
		return is_fap;
	}

	public void setIs_fap(String is_fap) {
		this.is_fap = is_fap;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getIm_online() {
		return im_online;
	}

	public void setIm_online(String im_online) {
		this.im_online = im_online;
	}

	public String getCharging_mode() {
		return charging_mode;
	}

	public void setCharging_mode(String charging_mode) {
		this.charging_mode = charging_mode;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public boolean isDownloadNextPage() {
		return isDownloadNextPage;
	}

	public void setDownloadNextPage(boolean isDownloadNextPage) {
		this.isDownloadNextPage = isDownloadNextPage;
	}

	/**
	 * Sends the info argument, not this object, so calling it on one filter while passing another
	 * sends the other's values, from page 1 again. Each call builds and executes a new ServeListRequest.
	 */
	public void httpRequest(Handler handler, ServeListFilterInfo info){
		info.setPage("1");
		// The request receives the same info instance after its page was set, so it sees page "1"
		// along with every other field as they stand at this moment.
		ServeListRequest mRequest = new ServeListRequest(handler, info);
		mRequest.execute();
	}
}
