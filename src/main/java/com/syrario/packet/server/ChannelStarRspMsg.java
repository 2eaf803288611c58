/*
 * Weekly-star reply carrying a list flag, start id and a list of UserInfo entries under command
 * code 1008; unlike the other channel replies it has no category id. The list is kept by reference
 * and stays null until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.UserInfo;

import java.util.List;

/**
 * 
 * 通道-查询每周之星-回复包
 * 
 */
public class ChannelStarRspMsg extends ResponseMessage {
	
	//列表标识
	private byte flag;
	
	//起始ID
	private long startId;
	
	//用户列表
	private List<UserInfo> starList;
	
	public ChannelStarRspMsg() {
		super();
		setCommand(1008);
	}

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<UserInfo> getStarList() {
		return starList;
	}

	public void setStarList(List<UserInfo> starList) {
		this.starList = starList;
	}

}
