/*
 * Answers a share-publishing request with a status, the request's own id, the share id and the
 * photo and video addresses, all set through setters after the constructor fixes the command code.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：发布分享响应消息
 */
public class ShareReleaseRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	/**
	 * Returning this id next to shareId ties the reply to the request it answers.
	 */
	private long id;// 本地Id，即请求中的 id
	private int shareId;// 分享Id
	private String photoUrl;// 图片地址
	private String videoUrl;// 视频地址

	public ShareReleaseRspMsg() {
		setCommand(1327);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
