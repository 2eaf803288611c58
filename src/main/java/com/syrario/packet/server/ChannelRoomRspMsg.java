/*
 * Reply to a channel room-list query, carrying a list flag, category id, start id and a list of
 * RoomInfo entries. Command code 1006 is set on construction; the list is kept by reference, so
 * the getter returns the same object the setter received, and it stays null until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.RoomInfo;

import java.util.List;

/**
 * 
 * 
 * 通道-查询直播间列表-回复包
 * 
 */
public class ChannelRoomRspMsg extends ResponseMessage {

	// 列表标识
	private byte flag;

	// 分类ID
	private int categoryId;

	// 起始ID
	private long startId;

	// 直播间
	private List<RoomInfo> roomList;

	public ChannelRoomRspMsg() {
		super();
		setCommand(1006);
	}

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<RoomInfo> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}

}
