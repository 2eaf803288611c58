/*
 * Result of uploading an album photo, command 523: a status byte, the new photo's id and its
 * address, which stays null until it is set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：上传相册照片响应消息
 */
public class PhotoSetRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int photoId;// 照片Id
	private String photoUrl;// 照片地址

	public PhotoSetRspMsg() {
		setCommand(523);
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

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
