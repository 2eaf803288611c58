/*
 * Reply to a resumable upload, built once from a status byte, file id and URL list under command
 * code 112, with no setters.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

import java.util.List;

/**
 * 
 *  断点上传下载回复包
 * 
 */
public class BrokenpointUploadRspMsg extends ResponseMessage {
	
	//上传状态
	private byte status;
	
	//文件ID
	private long fileId;
	
	//文件地址
	private List<String> fileUrl;
	
	public BrokenpointUploadRspMsg(byte status, long fileId,
			List<String> fileUrl) {
		super();
		setCommand(112);
		this.status = status;
		this.fileId = fileId;
		// The list is kept by reference, so the getter returns the caller's own list and later
		// changes to it show through.
		this.fileUrl = fileUrl;
	}

	public byte getStatus() {
		return status;
	}

	public long getFileId() {
		return fileId;
	}

	public List<String> getFileUrl() {
		return fileUrl;
	}
	
}
