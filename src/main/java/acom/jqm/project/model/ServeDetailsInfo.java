/*
 * Holds detail data for one service listing as plain string fields. The outer object carries the
 * seller phone, extension and online flag, while the two inner classes hold store attributes and
 * the service's own attributes. Every value stays a String with no parsing or checks, so numbers
 * and flags keep whatever text form the setter received, and callers convert them. StoreInfo and
 * ServeInfo are non-static inner classes, so each instance needs an enclosing ServeDetailsInfo,
 * created as outer.new StoreInfo(), and keeps a reference to it.
 */
package acom.jqm.project.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it and makes previously serialized copies unreadable.
 */
public class ServeDetailsInfo implements Serializable {
	
	
	/**
	 * Fields are package-private, so classes in acom.jqm.project.model can read and write them
	 * without the accessors. The getters and setters below add no logic.
	 */
	String im_online;
	String seller_phone;
	String telephoneExt;
	
	
	
	public String getTelephoneExt() {
		return telephoneExt;
	}
	public void setTelephoneExt(String telephoneExt) {
		this.telephoneExt = telephoneExt;
	}
	public String getSeller_phone() {
		return seller_phone;
	}
	public void setSeller_phone(String seller_phone) {
		this.seller_phone = seller_phone;
	}
	public String getIm_online() {
		return im_online;
	}
	public void setIm_online(String im_online) {
		this.im_online = im_online;
	}
	/**
	 * As an inner class, serializing a StoreInfo also writes the enclosing ServeDetailsInfo
	 * through its hidden outer reference, which works only because the outer class is Serializable
	 * as well.
	 */
	public class StoreInfo implements Serializable{
		String consistent_degree;
		/**
		 * This prais_rate is separate from ServeInfo.prais_rate; nothing here copies one into the
		 * other or keeps them equal.
		 */
		String prais_rate;
		String is_company;
		String specialization_degree;
		String service_degree;
		String store_logo;
		String v_certification;
		/**
		 * add_time also exists in ServeInfo; the two are independent fields on different objects.
		 */
		String add_time;
		String store_name;
		
		
		public String getConsistent_degree() {
			return consistent_degree;
		}
		public void setConsistent_degree(String consistent_degree) {
			this.consistent_degree = consistent_degree;
		}
		public String getPrais_rate() {
			return prais_rate;
		}
		public void setPrais_rate(String prais_rate) {
			this.prais_rate = prais_rate;
		}
		public String getIs_company() {
			return is_company;
		}
		public void setIs_company(String is_company) {
			this.is_company = is_company;
		}
		public String getSpecialization_degree() {
			return specialization_degree;
		}
		public void setSpecialization_degree(String specialization_degree) {
			this.specialization_degree = specialization_degree;
		}
		public String getService_degree() {
			return service_degree;
		}
		public void setService_degree(String service_degree) {
			this.service_degree = service_degree;
		}
		public String getStore_logo() {
			return store_logo;
		}
		public void setStore_logo(String store_logo) {
			this.store_logo = store_logo;
		}
		public String getV_certification() {
			return v_certification;
		}
		public void setV_certification(String v_certification) {
			this.v_certification = v_certification;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getStore_name() {
			return store_name;
		}
		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}
	}
	/**
	 * Same inner-class rule as StoreInfo: it can only be constructed through an enclosing
	 * ServeDetailsInfo, and serializing it carries that enclosing object along.
	 */
	public class  ServeInfo implements Serializable{
		
		String good_id;
		String type_id;
		String three_id;
		String good_top;
		String store_id;
		String cate_id;
		String brand_id;
		String good_name;
		String description;
		/**
		 * price, price1, price2, price3 and a_price are separate strings; nothing here derives one
		 * from another or checks that they agree.
		 */
		String price;
		String price1;
		String price2;
		String price3;
		String user_id;
		String good_type;
		String views;
		String is_del;
		String sales;
		String comments;
		String collects;
		String selled;
		String orders;
		String del_time;
		String status;
		String back;
		String add_time;
		String tag;
		/**
		 * ServeListFilterInfo documents its is_fap filter as 1 for on-site and 2 for not. This
		 * field is a separate String with no such check, so any text is accepted.
		 */
		String is_fap;
		String time_billing;
		
		String good_thumb;
		String user_name;
		String popu;
		String score;
		String a_price;//原价
		String count;
		String child_zh;
		
		/**
		 * Although it holds several prices, price_list is a single String, so any structure inside
		 * it has to be parsed by the caller.
		 */
		String price_list;//价格列表
		/**
		 * on_site_service and is_fap are stored with no rule linking them; setting one leaves the
		 * other unchanged.
		 */
		String on_site_service;//上门服务
		String if_phone;
		String desc_level;//详情描述
		String prais_rate;
		
		
		
		/**
		 * The accessors follow in no particular order, and each reads or writes its field as is,
		 * with no copying, trimming or null check.
		 */
		public String getDesc_level() {
			return desc_level;
		}
		public void setDesc_level(String desc_level) {
			this.desc_level = desc_level;
		}
		public String getA_price() {
			return a_price;
		}
		public void setA_price(String a_price) {
			this.a_price = a_price;
		}
		public String getPrais_rate() {
			return prais_rate;
		}
		public void setPrais_rate(String prais_rate) {
			this.prais_rate = prais_rate;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getChild_zh() {
			return child_zh;
		}
		public void setChild_zh(String child_zh) {
			this.child_zh = child_zh;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getIf_phone() {
			return if_phone;
		}
		public void setIf_phone(String if_phone) {
			this.if_phone = if_phone;
		}
		public String getPopu() {
			return popu;
		}
		public void setPopu(String popu) {
			this.popu = popu;
		}
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getOn_site_service() {
			return on_site_service;
		}
		public void setOn_site_service(String on_site_service) {
			this.on_site_service = on_site_service;
		}
		public String getSales() {
			return sales;
		}
		public void setSales(String sales) {
			this.sales = sales;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getDel_time() {
			return del_time;
		}
		public void setDel_time(String del_time) {
			this.del_time = del_time;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getIs_fap() {
			return is_fap;
		}
		public void setIs_fap(String is_fap) {
			this.is_fap = is_fap;
		}
		public String getTime_billing() {
			return time_billing;
		}
		public void setTime_billing(String time_billing) {
			this.time_billing = time_billing;
		}
		public String getSelled() {
			return selled;
		}
		public void setSelled(String selled) {
			this.selled = selled;
		}
		public String getGood_type() {
			return good_type;
		}
		public void setGood_type(String good_type) {
			this.good_type = good_type;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getBrand_id() {
			return brand_id;
		}
		public void setBrand_id(String brand_id) {
			this.brand_id = brand_id;
		}
		public String getBack() {
			return back;
		}
		public void setBack(String back) {
			this.back = back;
		}
		public String getCate_id() {
			return cate_id;
		}
		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}
		public String getStore_id() {
			return store_id;
		}
		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}
		public String getGood_top() {
			return good_top;
		}
		public void setGood_top(String good_top) {
			this.good_top = good_top;
		}
		public String getThree_id() {
			return three_id;
		}
		public void setThree_id(String three_id) {
			this.three_id = three_id;
		}
		public String getType_id() {
			return type_id;
		}
		public void setType_id(String type_id) {
			this.type_id = type_id;
		}
		public String getGood_id() {
			return good_id;
		}
		public void setGood_id(String good_id) {
			this.good_id = good_id;
		}
		public String getGood_name() {
			return good_name;
		}
		public void setGood_name(String good_name) {
			this.good_name = good_name;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getViews() {
			return views;
		}
		public void setViews(String views) {
			this.views = views;
		}
		public String getGood_thumb() {
			return good_thumb;
		}
		public void setGood_thumb(String good_thumb) {
			this.good_thumb = good_thumb;
		}
		public String getIs_del() {
			return is_del;
		}
		public void setIs_del(String is_del) {
			this.is_del = is_del;
		}
		public String getOrders() {
			return orders;
		}
		public void setOrders(String orders) {
			this.orders = orders;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getPrice3() {
			return price3;
		}
		public void setPrice3(String price3) {
			this.price3 = price3;
		}
		public String getComments() {
			return comments;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}
		public String getCollects() {
			return collects;
		}
		public void setCollects(String collects) {
			this.collects = collects;
		}
		public String getPrice2() {
			return price2;
		}
		public void setPrice2(String price2) {
			this.price2 = price2;
		}
		public String getPrice1() {
			return price1;
		}
		public void setPrice1(String price1) {
			this.price1 = price1;
		}
		/**
		 * Returns the raw price_list text exactly as set, or null until a setter or direct field
		 * write assigns it.
		 */
		public String getPrice_list() {
			return price_list;
		}
		public void setPrice_list(String price_list) {
			this.price_list = price_list;
		}
	}
}
