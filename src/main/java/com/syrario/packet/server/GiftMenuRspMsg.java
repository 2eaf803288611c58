/*
 * Gift-menu reply holding a list of GiftMenu entries, under command code 808; the list is kept by
 * reference and stays null until set.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.pojo.GiftMenu;

import java.util.List;

/**
 * 
 * 回复包-礼物列表返回
 * 
 */
public class GiftMenuRspMsg extends ResponseMessage {
	
	//礼物列表
	private List<GiftMenu> list;

	public GiftMenuRspMsg() {
		super();
		setCommand(808);
	}

	public List<GiftMenu> getList() {
		return list;
	}

	public void setList(List<GiftMenu> list) {
		this.list = list;
	}
}
