/*
 * Result of a bump, command 904, with a status, a day count, a coin amount and an event byte. Its
 * fields match BumpStatusRspMsg, and only the command number differs.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：碰一碰响应消息
 */
public class BumpRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int days;// 天数
	private int coin;// 金币
	private byte event;// 事件

	public BumpRspMsg() {
		setCommand(904);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public byte getEvent() {
		return event;
	}

	public void setEvent(byte event) {
		this.event = event;
	}
}
