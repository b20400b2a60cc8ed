package acom.jqm.project.model;

import java.io.Serializable;

/**
 * 服务列表项: a good with its store and owner fields, the same keys as GoodsModel. Every value is text.
 */
public class ServeListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String good_id;
	public String store_id;
	public String cate_id;
	public String good_type;
	public String good_name;
	public String good_thumb;
	public String description;
	public String price;
	public String selled;
	public String collects;
	public String popu;
	public String prais_rate;
	public String add_time;
	public String del_time;
	public String type_id;
	public String three_id;
	public String status;
	public String good_top;
	public String brand_id;
	public String back;
	public String count_goods;
	public String child_zh;
	public String state;
	public String credit_value;
	public String desc_level;
	public String a_price;
	public String price1;
	public String price2;
	public String price3;
	public String time_billing;
	public String if_phone;
	public String on_site_service;
	public String legalize;
	public String is_return;
	public String is_money;
	public String is_fap;
	public String is_v;
	public String is_company;
	public String is_del;
	public String phone;
	public String tel;
	public String ifInstallation;
	public String pay_password;
	public String recommended;
	public String count;
	public String comments;
	public String store_name;
	public String residence;
	public String end_time;
	public String birthday;
	public String living;
	public String location;
	public String tag;
	public String safe_dj;
	public String mibao_set;
	public String id_number;
	public String username;
	public String password;
	public String email;
	public String gender;
	public String reg_time;
	public String last_login;
	public String last_ip;
	public String logins;
	public String cur_login;
	public String cur_ip;
	public String salt;
	public String activation;
	public String sign_source;
	public String user_id;
	public String user_name;
	public String user_money;
	public String expires;
	public String store_cate_id;
	public String avatar;
	public String real_name;
	public String gooddescription;
	public String sipPass;
	public String rz_type;
	public String agrade;
	public String image;
	public String frozen_money;
	public String limit_money;
	public String telephoneExt;
	public String card_num;
	public String belongs_bank;
	public String points;
	public String score;
	public String im_qq;
	public String im_msn;
	public String im_online;
	public String address;
	public String store_logo;
	public String mj_xy;
	public String service_degree;
	public String consistent_degree;
	public String specialization_degree;
	public String password_rzq;
	public String v_certification;
	public String ex_invitation_code;
	public String re_invitation_code;
	public String region_id;
	public String region_name;
	public String zipcode;
	public String parent_id;
	public String name;

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setGood_type(String good_type) {
		this.good_type = good_type;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getGood_thumb() {
		return good_thumb;
	}

	public void setGood_thumb(String good_thumb) {
		this.good_thumb = good_thumb;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSelled() {
		return selled;
	}

	public void setSelled(String selled) {
		this.selled = selled;
	}

	public void setCollects(String collects) {
		this.collects = collects;
	}

	public void setPopu(String popu) {
		this.popu = popu;
	}

	public void setPrais_rate(String prais_rate) {
		this.prais_rate = prais_rate;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setDel_time(String del_time) {
		this.del_time = del_time;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setThree_id(String three_id) {
		this.three_id = three_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setGood_top(String good_top) {
		this.good_top = good_top;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public void setCount_goods(String count_goods) {
		this.count_goods = count_goods;
	}

	public void setChild_zh(String child_zh) {
		this.child_zh = child_zh;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCredit_value(String credit_value) {
		this.credit_value = credit_value;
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

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public void setTime_billing(String time_billing) {
		this.time_billing = time_billing;
	}

	public void setIf_phone(String if_phone) {
		this.if_phone = if_phone;
	}

	public void setOn_site_service(String on_site_service) {
		this.on_site_service = on_site_service;
	}

	public void setLegalize(String legalize) {
		this.legalize = legalize;
	}

	public void setIs_return(String is_return) {
		this.is_return = is_return;
	}

	public void setIs_money(String is_money) {
		this.is_money = is_money;
	}

	public void setIs_fap(String is_fap) {
		this.is_fap = is_fap;
	}

	public void setIs_v(String is_v) {
		this.is_v = is_v;
	}

	public void setIs_company(String is_company) {
		this.is_company = is_company;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setIfInstallation(String ifInstallation) {
		this.ifInstallation = ifInstallation;
	}

	public void setPay_password(String pay_password) {
		this.pay_password = pay_password;
	}

	public void setRecommended(String recommended) {
		this.recommended = recommended;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setLiving(String living) {
		this.living = living;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setSafe_dj(String safe_dj) {
		this.safe_dj = safe_dj;
	}

	public void setMibao_set(String mibao_set) {
		this.mibao_set = mibao_set;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public void setLast_ip(String last_ip) {
		this.last_ip = last_ip;
	}

	public void setLogins(String logins) {
		this.logins = logins;
	}

	public void setCur_login(String cur_login) {
		this.cur_login = cur_login;
	}

	public void setCur_ip(String cur_ip) {
		this.cur_ip = cur_ip;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public void setActivation(String activation) {
		this.activation = activation;
	}

	public void setSign_source(String sign_source) {
		this.sign_source = sign_source;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setStore_cate_id(String store_cate_id) {
		this.store_cate_id = store_cate_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setGooddescription(String gooddescription) {
		this.gooddescription = gooddescription;
	}

	public void setSipPass(String sipPass) {
		this.sipPass = sipPass;
	}

	public void setRz_type(String rz_type) {
		this.rz_type = rz_type;
	}

	public void setAgrade(String agrade) {
		this.agrade = agrade;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setFrozen_money(String frozen_money) {
		this.frozen_money = frozen_money;
	}

	public void setLimit_money(String limit_money) {
		this.limit_money = limit_money;
	}

	public void setTelephoneExt(String telephoneExt) {
		this.telephoneExt = telephoneExt;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public void setBelongs_bank(String belongs_bank) {
		this.belongs_bank = belongs_bank;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setIm_qq(String im_qq) {
		this.im_qq = im_qq;
	}

	public void setIm_msn(String im_msn) {
		this.im_msn = im_msn;
	}

	public String getIm_online() {
		return im_online;
	}

	public void setIm_online(String im_online) {
		this.im_online = im_online;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public void setMj_xy(String mj_xy) {
		this.mj_xy = mj_xy;
	}

	public void setService_degree(String service_degree) {
		this.service_degree = service_degree;
	}

	public void setConsistent_degree(String consistent_degree) {
		this.consistent_degree = consistent_degree;
	}

	public void setSpecialization_degree(String specialization_degree) {
		this.specialization_degree = specialization_degree;
	}

	public void setPassword_rzq(String password_rzq) {
		this.password_rzq = password_rzq;
	}

	public void setV_certification(String v_certification) {
		this.v_certification = v_certification;
	}

	public void setEx_invitation_code(String ex_invitation_code) {
		this.ex_invitation_code = ex_invitation_code;
	}

	public void setRe_invitation_code(String re_invitation_code) {
		this.re_invitation_code = re_invitation_code;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
