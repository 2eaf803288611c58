/*
 * Progress notice for a resumable upload, holding a file id and the size uploaded so far; both are
 * set only in the constructor, along with command code 113.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 *  断点上传下载进度通知包
 * 
 */
public class BrokenpointUploadProgressRspMsg extends ResponseMessage {
	
	//文件ID
	private long fileId;
	
	//已上传大小
	private int uploadedSize;
	
	public BrokenpointUploadProgressRspMsg(long fileId, int uploadedSize) {
		super();
		setCommand(113);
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
