/*
 * Returns one page of room search hits, together with the keyword that produced them and the id
 * from which the next search should start.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.RoomInfo;

import java.util.List;

/**
 * 
 * 功能：搜索房间响应消息
 */
public class SearchRoomRspMsg extends ResponseMessage {

	private long startId;// 下次搜索的起始Id
	private String key;// 搜索关键字
	private List<RoomInfo> roomList;// 房间列表

	public SearchRoomRspMsg() {
		setCommand(1104);
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<RoomInfo> getRoomList() {
		return roomList;
	}

	/**
	 * Keeps the caller's list reference itself, not a copy, and accepts null without a check.
	 */
	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}
}
