/*
 * Holds one voice call history row: caller, callee, a SIP number, the time as text, an integer
 * status and the row id. VoiceRecordsDBHelper maps it to and from the VoiceRecordsTable columns,
 * and implementing Serializable lets instances be serialized.
 */
package com.cyrerex.travel.data;

import java.io.Serializable;

/**
 * @Description:VoiceChatRecordModel
 **/
public class VoiceChatRecordModel implements Serializable{

	private static final long serialVersionUID = 6357303472238792810L;
	/**
	 * This is the row's _id. It stays 0 for records built with the five-argument constructor until
	 * it is set.
	 */
	private int id;
	private String callFrom;
	private String callTo;
	private String callSipNo;
	private String callTime;
	/**
	 * Stored in call_status and changed later through VoiceRecordsDBHelper.updateStatus. Its
	 * values are given no meaning here.
	 */
	private int callStatus; 

	
	public VoiceChatRecordModel(){}
	
	/**
	 * Used before an insert, when the database has not yet assigned an id. insert returns the new
	 * id, which can then be passed to setId.
	 */
	public VoiceChatRecordModel(String from, String to,String callSipNo ,String time, int status) {
		this.callFrom = from;
		this.callTo = to;
		this.callSipNo = callSipNo;
		this.callTime = time;
		this.callStatus = status;
	}
	/**
	 * Used by VoiceRecordsDBHelper.query to rebuild a record together with its stored _id.
	 */
	public VoiceChatRecordModel(int id, String callFrom,String callTo ,String callSipNo, String callTime, int callStatus) {
		super();
		this.id = id;
		this.callFrom = callFrom;
		this.callTo = callTo;
		this.callSipNo = callSipNo;
		this.callTime = callTime;
		this.callStatus = callStatus;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCallFrom() {
		return callFrom;
	}
	public void setCallFrom(String callFrom) {
		this.callFrom = callFrom;
	}
	public String getCallTo() {
		return callTo;
	}
	public void setCallTo(String callTo) {
		this.callTo = callTo;
	}
	public String getCallSipNo() {
		return callSipNo;
	}
	public void setCallSipNo(String callSipNo) {
		this.callSipNo = callSipNo;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public int getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(int callStatus) {
		this.callStatus = callStatus;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
