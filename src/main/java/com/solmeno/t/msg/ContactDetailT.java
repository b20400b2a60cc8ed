/*
 * Shows the contact held in LiveApplication.currentContact. onCreate wires click listeners, then
 * initContactInfo copies the contact into a field and hides rows whose value is blank. Clicks
 * dial, text, mail, save to the phone's contacts, forward a text card, or toggle the contact's id
 * in LiveApplication's list of cared colleague ids. The static call method does the dialing and is
 * usable from any AppT.
 */
package com.solmeno.t.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solmeno.core.AppT;
import com.solmeno.model.C_Collegaue;
import com.solmeno.util.AndroidUtil;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smackx.structure.Colleague;

public class ContactDetailT extends AppT{
	/** 从外部传递过来的对象 **/
	private C_Collegaue currentContact;
	
	/**
	 * Star image for the cared state; it is changed through AndroidUtil by resource id rather than
	 * through this field.
	 */
	private ImageView photo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		photo = (ImageView)findViewById(R.id.contact_photo);
		
		findViewById(R.id.short_tel_layout).setOnClickListener(this);
		findViewById(R.id.send_k_msg_layout).setOnClickListener(this);
		findViewById(R.id.send_mail_layout).setOnClickListener(this);
		findViewById(R.id.mobile_tel_btn).setOnClickListener(this);
		findViewById(R.id.send_msg_layout).setOnClickListener(this);
		findViewById(R.id.contact_tel_layout).setOnClickListener(this);
		findViewById(R.id.contact_mobile_txt).setOnClickListener(this);
		findViewById(R.id.care_contact_layout).setOnClickListener(this);
		findViewById(R.id.save_local_layout).setOnClickListener(this);
		findViewById(R.id.tran_msg_layout).setOnClickListener(this);
		
		// The static contact is read once here, so a later change to
		// LiveApplication.currentContact is not reflected until the activity is recreated.
		initContactInfo(LiveApplication.currentContact);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.send_k_msg_layout) {
			AndroidUtil.open(this, KMessageBodyT.class);
		} else if (v.getId() == R.id.mobile_tel_btn || v.getId() == R.id.contact_mobile_txt) {
			call(this, currentContact.getMobile());
		} else if (v.getId() == R.id.contact_tel_layout) {
			call(this, currentContact.getTelephone());
		} else if (v.getId() == R.id.short_tel_layout) {
			call(this, currentContact.getShortTel());
		} else if (v.getId() == R.id.send_msg_layout) {
			AndroidUtil.msg(currentContact.getMobile(), this);
		} else if (v.getId() == R.id.send_mail_layout) {
			AndroidUtil.sendMail(this, currentContact.getEmail());
		} else if (v.getId() == R.id.care_contact_layout) {
			careOrCancelContact();
		} else if (v.getId() == R.id.save_local_layout && currentContact != null) {
			AndroidUtil.addNewContact(this, currentContact.getMobile(), currentContact.getEmail(), currentContact.getName(), currentContact.getShortTel());
		} else if (v.getId() == R.id.tran_msg_layout && currentContact != null) {
			// StringUtils.defaultString turns a null number into an empty string, so the card
			// never contains the word null.
			AndroidUtil.msgContent(currentContact.getName() + " 手机:" + StringUtils.defaultString(currentContact.getMobile()) + " 电话:"
					+ StringUtils.defaultString(currentContact.getTelephone()) + " 分机:" + StringUtils.defaultString(currentContact.getShortTel()), this);
		}
	}

	/**
	 * 网络电话直拨, as the contacts tab does: 6 to 8 characters get the stored zone prefix. The call is
	 * stored as a record (the dial pad lists it).
	 */
	public static void call(AppT from, String number) {
		// A record is stored before dialing. number must be non-null, because length() on the next
		// line throws otherwise.
		AndroidUtil.insertRecord(1, number);
		// Only lengths 6 to 8 get the prefix. With prefix "010", "1234567" (7 characters) becomes
		// "0101234567", while "12345" (5) and "123456789" (9) are dialed unchanged.
		String dial = number.length() > 5 && number.length() < 9 ? from.getSp("C_S_ZONE_PREFIX", "") + number : number;
		// The address is the dial string plus "@" plus a fixed host address, and the bare dial
		// string is passed as the second argument.
		LiveApplication.mInstance.callManager.newOutgoingCall(dial + "@" + "203.0.113.17", dial, 1, "");
	}
	
	/**
	 * doTask and taskDone only delegate to AppT; this screen runs no background tasks of its own.
	 */
	@Override
	public Object doTask(int flag, Object... params) throws Exception {
		return super.doTask(flag, params);
	}
	
	@Override
	public void taskDone(int flag, Object result) {
		super.taskDone(flag, result);
		
	}

	/**
	 * 初始化联系人信息
	 */
	private void initContactInfo(C_Collegaue currentContact){
		
		// The field is set even when the argument is null, so the click handlers see the same
		// value.
		this.currentContact = currentContact;
		
		// With a null contact nothing is filled in, and the layout keeps its defaults.
		if(currentContact != null){
			// 是否被关心
			if(!isCared()){
				// Only the not-cared case sets an image here; a cared contact keeps the star the
				// layout supplies.
				AndroidUtil.showActivityImageViewSrc(this, R.id.care_or_not_img, R.drawable.gry_star);
			}
			
			/** 设置联系人的所有窗口 ****************************************/
			
			String mobile = currentContact.getMobile();
			if (StringUtils.isBlank(mobile)) {
			}

			// 联系人名字
			AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_name, currentContact.getName());

			// 发送夸克消息
			if (StringUtils.isNotBlank(currentContact.getJId())) {
				// For each optional field, the boolean passed is whether the value is non-blank,
				// and the text is set only when it is.
				AndroidUtil.showActivity(this, R.id.send_k_msg_layout, true);
				AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_kmsg_txt, currentContact.getJId());
			} else {
				AndroidUtil.showActivity(this, R.id.send_k_msg_layout, false);
			}

			// 手机号
			if (StringUtils.isNotBlank(currentContact.getMobile())) {
				AndroidUtil.showActivity(this, R.id.contact_mobile_layout, true);
				AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_mobile_txt, currentContact.getMobile());
			} else {
				AndroidUtil.showActivity(this, R.id.contact_mobile_layout, false);
			}

			// 电话
			if (StringUtils.isNotBlank(currentContact.getTelephone())) {
				AndroidUtil.showActivity(this, R.id.contact_tel_layout, true);
				AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_tel_txt, currentContact.getTelephone());
			} else {
				AndroidUtil.showActivity(this, R.id.contact_tel_layout, false);
			}

			// 邮箱
			if (StringUtils.isNotBlank(currentContact.getEmail())) {
				AndroidUtil.showActivity(this, R.id.send_mail_layout, true);
				AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_mail_txt, currentContact.getEmail());
			} else {
				AndroidUtil.showActivity(this, R.id.send_mail_layout, false);
			}
			// 短号
			if (StringUtils.isNotBlank(currentContact.getShortTel())) {
				AndroidUtil.showActivity(this, R.id.short_tel_layout, true);
				AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_short_tel_txt, currentContact.getShortTel());
			} else {
				AndroidUtil.showActivity(this, R.id.short_tel_layout, false);
			}

			// 部门
			AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_dept,currentContact.getDeptName());
			// 职位
			AndroidUtil.addTextViewByIdAndStr(this, R.id.contact_position, currentContact.getPosition());
		}
	}

	/**
	 * 联系人是否被关心了
	 */
	private boolean isCared(){
		List<String> careIds = LiveApplication.getCareColleaguageIds();

		// Ids are stored as strings, so the numeric id is converted first: id 42 is looked up as
		// "42". currentContact must be non-null here.
		return careIds.contains(""+currentContact.getId());
	}

	private void careOrCancelContact(){
		// The toggle does nothing without a contact whose contact object is a Colleague.
		if(currentContact != null && currentContact.getContactObject() !=null){
			
			if(!(currentContact.getContactObject() instanceof Colleague)){
				return ;
			}
			
			List<String> careIds = LiveApplication.getCareColleaguageIds();
			
			// The shared list is edited in place, removing the id if present and adding it
			// otherwise, and the star image is switched to match.
			if(careIds.contains(""+currentContact.getId())){
				careIds.remove(""+currentContact.getId());
				AndroidUtil.showActivityImageViewSrc(this, R.id.care_or_not_img, R.drawable.gry_star);
			}else{
				careIds.add(""+currentContact.getId());
				AndroidUtil.showActivityImageViewSrc(this, R.id.care_or_not_img, R.drawable.care_star);
			}
			
			// The edited list is handed back to LiveApplication after the toggle.
			LiveApplication.initCareColleaguageIds(careIds);
		}
	}
}
