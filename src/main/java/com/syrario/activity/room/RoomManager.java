/*
 * Holds the current room id in one static field shared by the whole process. A value of 0 means
 * not in a room, and exitRoom is the same as setRoomId(0).
 */
package com.syrario.activity.room;

/**
 * 当前所在的房间. 心跳带上此房间ID, 房间聊天 / 礼物 / 成员等返回只处理此房间的.
 */
public final class RoomManager {

	/** 不在房间中时为0 */
	private static int roomId = 0;

	private RoomManager() {
	}

	public static int getRoomId() {
		return roomId;
	}

	public static void setRoomId(int id) {
		roomId = id;
	}

	/**
	 * 离开房间
	 */
	public static void exitRoom() {
		roomId = 0;
	}
}
