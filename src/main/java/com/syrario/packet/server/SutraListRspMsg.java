/*
 * Returns a page of sutra entries as SutraInfo objects plus the start id of the page, using
 * command code 1402.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.SutraInfo;

import java.util.List;

/**
 * 
 * 功能：佛经列表响应消息
 */
public class SutraListRspMsg extends ResponseMessage {
	
	private long startId;// 起始Id
	/**
	 * Null until setSutraList is called.
	 */
	private List<SutraInfo> sutraList;// 共修列表

	public SutraListRspMsg() {
		setCommand(1402);
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public List<SutraInfo> getSutraList() {
		return sutraList;
	}

	public void setSutraList(List<SutraInfo> sutraList) {
		this.sutraList = sutraList;
	}

	
	
	

}
