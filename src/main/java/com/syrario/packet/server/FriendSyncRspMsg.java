/*
 * One page of friend sync, command 402. Like the fan and blacklist pages it carries startId and a
 * user list, and it adds a type byte for the kind of friend.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.UserInfo;

import java.util.List;

/**
 * 
 * 功能：好友同步响应消息
 */
public class FriendSyncRspMsg extends ResponseMessage {

	private byte type;// 好友类型
	private long startId;// 下次同步的起始Id
	private List<UserInfo> userList;// 好友列表

	public FriendSyncRspMsg() {
		setCommand(402);
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}
}
