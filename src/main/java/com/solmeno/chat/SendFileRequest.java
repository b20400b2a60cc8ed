/*
 * Holds a recipient ID, a file and a description, set once in the constructor, matching FTM.send's
 * arguments.
 */
package com.solmeno.chat;

import java.io.File;

public class SendFileRequest {

	/**
	 * 接收方ID
	 */
	public final String userId;
	/**
	 * 待发送文件
	 */
	public final File file;
	
	public final String description;
	
	public SendFileRequest(String userId, File file, String description) {
		this.userId = userId;
		this.file = file;
		this.description = description;
	}
}
