/*
 * One page of blacklist sync, command 410: the listed users plus startId, the id from which the
 * next sync request continues.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.UserInfo;

import java.util.List;

/**
 * 
 * 功能：黑名单同步响应消息
 */
public class BlacklistSyncRspMsg extends ResponseMessage {

	private long startId;// 下次同步的起始Id
	private List<UserInfo> userList;// 黑名单用户

	public BlacklistSyncRspMsg() {
		setCommand(410);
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
