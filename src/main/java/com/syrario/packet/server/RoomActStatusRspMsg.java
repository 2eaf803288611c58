/*
 * Batch of room activity states, command 719, held as a list of RoomInfo items.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.RoomInfo;

import java.util.List;

/**
 * 
 * 功能：房间活动状态响应消息
 */
public class RoomActStatusRspMsg extends ResponseMessage {

	private List<RoomInfo> roomList;// 房间列表，每项只有 roomId、actStatus、inNum

	public RoomActStatusRspMsg() {
		setCommand(719);
	}

	public List<RoomInfo> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<RoomInfo> roomList) {
		this.roomList = roomList;
	}
}
