/*
 * A chat line said in a room, command 705: the room id, the speaker's id and name, a chat
 * category, a time and the text.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：房间聊天消息
 */
public class RoomChatRspMsg extends ResponseMessage {

	private int roomId;// 房间Id
	private int roomChatUserId;// 发言用户Id
	private byte chatCategory;// 聊天类别
	private long time;// 时间
	/**
	 * The speaker's name travels with each line in srcName, next to roomChatUserId.
	 */
	private String srcName;// 发言用户名
	private String content;// 内容

	public RoomChatRspMsg() {
		setCommand(705);
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getRoomChatUserId() {
		return roomChatUserId;
	}

	public void setRoomChatUserId(int roomChatUserId) {
		this.roomChatUserId = roomChatUserId;
	}

	public byte getChatCategory() {
		return chatCategory;
	}

	public void setChatCategory(byte chatCategory) {
		this.chatCategory = chatCategory;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
