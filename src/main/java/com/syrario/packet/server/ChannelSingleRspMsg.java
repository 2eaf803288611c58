/*
 * Reply to a channel user-list query, holding a list flag, category id, start id and a list of
 * UserInfo entries, under command code 1002 set in the constructor. The flag is stored unchecked,
 * and the list is kept by reference and stays null until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.UserInfo;

import java.util.List;

/**
 * 
 * 通道-查询用户列表-回复包
 * 
 */
public class ChannelSingleRspMsg extends ResponseMessage {

	// 列表标识 0：在线 1：星豆榜 2：等级榜
	private byte flag;

	// 分类ID
	private int categoryId;

	// 起始ID
	private long startId;

	// 用户列表
	private List<UserInfo> userList;

	public ChannelSingleRspMsg() {
		super();
		setCommand(1002);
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

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

}
