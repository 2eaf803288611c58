/*
 * Reports the end of an upload with a status byte, the file id and the file's address, all set
 * once in the constructor together with command code 108; no setters exist for them.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：上传结束相应消息
 */
public class UploadRspMsg extends ResponseMessage {
	
	private byte status;// 上传结果
	private long fileId;// 文件Id
	private String fileUrl;// 文件地址

	public UploadRspMsg(byte status, long fileId, String fileUrl) {
		setCommand(108);
		this.status = status;
		this.fileId = fileId;
		this.fileUrl = fileUrl;
	}

	
	
	
	public byte getStatus() {
		return status;
	}


	public long getFileId() {
		return fileId;
	}


	public String getFileUrl() {
		return fileUrl;
	}


	

}
