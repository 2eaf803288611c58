/*
 * Result of deleting an album photo, command 525, with a status byte and the photo id.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：删除相册照片响应消息
 */
public class PhotoDeleteRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int photoId;// 照片Id

	public PhotoDeleteRspMsg() {
		setCommand(525);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
}
