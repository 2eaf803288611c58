/*
 * Reports upload progress with a file id and the size uploaded so far, both fixed by the
 * constructor along with command code 109; the class offers no setters for them.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：上传进度响应消息
 */
public class UploadProgressRspMsg extends ResponseMessage{
	
	private long fileId;// 文件id
	private int uploadedSize;// 已上传数据大小

	public UploadProgressRspMsg(long fileId, int uploadedSize) {
		setCommand(109);
		this.fileId = fileId;
		this.uploadedSize = uploadedSize;
	}

	public int getUploadedSize() {
		return uploadedSize;
	}
	
	public long getFileId() {
		return fileId;
	}
	
	
	

}
