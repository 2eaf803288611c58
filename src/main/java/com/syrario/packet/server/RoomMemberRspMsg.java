/*
 * Lists the members of one room as UserInfo objects, together with the room number and the start
 * id of the page, using command code 714.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.UserInfo;

import java.util.List;

/**
 * 
 * 功能：房间成员查询响应消息
 */
public class RoomMemberRspMsg extends ResponseMessage {
	
	private int roomId;// 房间号
	private long startId;// 起始Id
	/**
	 * Left null until setRoomMemberList runs; the given list is kept by reference.
	 */
	private List<UserInfo> roomMemberList;// 房间内成员列表

	public RoomMemberRspMsg() {
		setCommand(714);
	}
	
	

	public int getRoomId() {
		return roomId;
	}



	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}



	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<UserInfo> getRoomMemberList() {
		return roomMemberList;
	}

	public void setRoomMemberList(List<UserInfo> roomMemberList) {
		this.roomMemberList = roomMemberList;
	}
	
	

	

}
