/*
 * Returns one page of realize-list entries as ShareInfo objects together with the start id of the
 * page, under command code 1323.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.ShareInfo;

import java.util.List;

/**
 * 
 * 功能：实现清单列表响应消息
 */
public class RealizeListRspMsg extends ResponseMessage {
	
	private long startId;// 起始Id
	/**
	 * Null until setRealizeList is called.
	 */
	private List<ShareInfo> realizeList;// 实现清单

	public RealizeListRspMsg() {
		setCommand(1323);
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<ShareInfo> getRealizeList() {
		return realizeList;
	}

	public void setRealizeList(List<ShareInfo> realizeList) {
		this.realizeList = realizeList;
	}
	
	
	

}
