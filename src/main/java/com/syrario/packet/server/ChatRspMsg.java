/*
 * Holds one received chat message: the sender, content type, style, time, play length and text,
 * plus dbId and chatlogId, which together identify the stored record. The constructor always sets
 * command 102, so any other command value has to be set after construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：聊天消息(102 与带样式的 110 都解析为本类，style 只有 110 设置)
 */
public class ChatRspMsg extends ResponseMessage {

	/**
	 * dbId is a short and chatlogId an int, and the record is named only by both together.
	 */
	private short dbId;// 服务器库Id，回执 103 带回
	private int chatlogId;// 聊天记录Id，回执 103 带回
	private int sourceUserId;// 发送者用户Id
	private byte contentType;// 内容类型
	/**
	 * style stays 0 unless setStyle is called, so a message built without it reads as style 0.
	 */
	private byte style;// 样式
	private long time;// 时间
	private int playTime;// 播放时长
	private String content;// 内容

	public ChatRspMsg() {
		setCommand(102);
	}

	public short getDbId() {
		return dbId;
	}

	public void setDbId(short dbId) {
		this.dbId = dbId;
	}

	public int getChatlogId() {
		return chatlogId;
	}

	public void setChatlogId(int chatlogId) {
		this.chatlogId = chatlogId;
	}

	public int getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public byte getContentType() {
		return contentType;
	}

	public void setContentType(byte contentType) {
		this.contentType = contentType;
	}

	public byte getStyle() {
		return style;
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
