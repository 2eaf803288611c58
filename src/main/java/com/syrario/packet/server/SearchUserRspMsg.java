/*
 * Returns one page of user search hits with the search type, the keyword and the starting id for
 * the next page, all set through setters on a message whose command code is fixed at construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.UserInfo;

import java.util.List;

/**
 * 
 * 功能：搜索用户响应消息
 */
public class SearchUserRspMsg extends ResponseMessage {

	private byte type;// 搜索类型
	private long startId;// 下次搜索的起始Id
	private String key;// 搜索关键字
	private List<UserInfo> userList;// 用户列表

	public SearchUserRspMsg() {
		setCommand(1102);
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<UserInfo> getUserList() {
		return userList;
	}

	/**
	 * Stores the given list reference directly, so later edits to that list show through
	 * getUserList.
	 */
	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}
}
