/*
 * Holds one page of nearby-user results: a sex value, an update time and a start id alongside a
 * list of user-info messages, with command code 902 set on construction.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

import java.util.List;

/**
 * 
 * 功能：查找附近的人响应消息
 */
public class NearbySyncRspMsg extends ResponseMessage {
	
	private byte sex;// 性别
	private long time;// 更新时间
	private long startId;// 起始id
	/**
	 * Stays null until setUserList is called; the list reference is stored as given.
	 */
	private List<UserInfoRspMsg> userList;// 用户信息

	public NearbySyncRspMsg() {
		setCommand(902);
	}
	
	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public long getTime() {
		return time;
	}


	public void setTime(long time) {
		this.time = time;
	}

	public long getStartId() {
		return startId;
	}


	public void setStartId(long startId) {
		this.startId = startId;
	}

	
	public List<UserInfoRspMsg> getUserList() {
		return userList;
	}


	public void setUserList(List<UserInfoRspMsg> userList) {
		this.userList = userList;
	}


	
}
