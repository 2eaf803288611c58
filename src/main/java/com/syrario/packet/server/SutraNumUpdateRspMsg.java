/*
 * Reports an update to a group-practice count: a status byte, the sutra id and the participation
 * count, sent under command code 1406.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：共修次数更新响应消息
 */
public class SutraNumUpdateRspMsg extends ResponseMessage {
	
	private byte status;// 操作结果
	private int sutraId;// 共修Id
	/**
	 * Held as given; nothing here checks its range.
	 */
	private int num;// 参与次数

	public SutraNumUpdateRspMsg() {
		setCommand(1406);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getSutraId() {
		return sutraId;
	}

	public void setSutraId(int sutraId) {
		this.sutraId = sutraId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	
	
	

	

}
