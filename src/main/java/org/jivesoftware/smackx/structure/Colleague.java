package org.jivesoftware.smackx.structure;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.enums.Enums;

/**
 * One employee of the structure reply, with the ids of the posts it holds.
 */
public class Colleague {
	private RosterPacket.ItemType status;
	private RosterPacket.ItemStatus ask;
	private long id;
	private String name;
	private String jid;
	private String email;
	private String fax;
	private String telephone;
	private String telephoneExt;
	private String mobile;
	private Date birthday;
	private Enums.Sex sex;
	private String nickName;
	private String sipExt;
	private String sipServerId;
	private long departmentId;
	private String photo;
	private String signature;
	private int seqNo;
	private final List<PositionId> positionIds = new ArrayList<PositionId>();

	public Colleague(RosterPacket.ItemType status, RosterPacket.ItemStatus ask, long id, String name, String jid,
			String email, String fax, String telephone, String telephoneExt, String mobile, Date birthday, int sex,
			String nickName, String sipExt, String sipServerId, long departmentId, String photo, String signature,
			int seqNo) {
		this.status = status;
		this.ask = ask;
		this.id = id;
		this.name = name;
		this.jid = jid;
		this.email = email;
		this.fax = fax;
		this.telephone = telephone;
		this.telephoneExt = telephoneExt;
		this.mobile = mobile;
		this.birthday = birthday;
		this.sex = Enums.Sex.getSex(sex);
		this.nickName = nickName;
		this.sipExt = sipExt;
		this.sipServerId = sipServerId;
		this.departmentId = departmentId;
		this.photo = photo;
		this.signature = signature;
		this.seqNo = seqNo;
	}

	public void AddPositionId(PositionId positionId) {
		synchronized (positionIds) {
			positionIds.add(positionId);
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getJid() {
		return jid;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTelephoneExt() {
		return telephoneExt;
	}

	public String getMobile() {
		return mobile;
	}

	public Enums.Sex getSex() {
		return sex;
	}

	public String getSipExt() {
		return sipExt;
	}

	public long getDepartmentId() {
		return departmentId;
	}

	/**
	 * The employee element carries no company name, so there is none to give.
	 */
	public String getCompanyName() {
		return null;
	}
}
