/*
 * Plain message record; the shorter constructors delegate to the full one.
 */
package com.solmeno.model;

public class C_Message {
	/**
	 * Values for the type field.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_VOICE = 3;
	public static final int TYPE_FILE = 4;
	
	public long id;
	public String content;
	public long from;
	public long to;
	public long date;
	public int status;
	public int type;
	public String jid;
	
	/**
	 * A message built without an id gets id 0 and status 0; without a jid argument, jid is the
	 * empty string rather than null.
	 */
	public C_Message(String content, long from, long to,long date,int type){
		this(0, content, from, to,date, 0,type,"");
	}
	
	public C_Message(String content, long from, long to,long date,int type,String jid){
		this(0, content, from, to,date, 0,type,jid);
	}
	public C_Message(long id, String content, long from, long to,long date,int status,int msgType){
		this(id, content, from, to,date,status,msgType,"");
	}
	
	public C_Message(long id, String content, long from, long to,long date,int status,int type,String jid){
		this.id = id;
		this.content = content;
		this.from = from;
		this.to = to;
		this.date = date; 
		this.status = status;
		this.type = type;
		this.jid = jid;
	}
}
