/*
 * One match from address book sync, command 416: a phone number and the user id it belongs to.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：通讯录同步响应消息
 */
public class ContactSyncRspMsg extends ResponseMessage {

	private int contactUserId;// 联系人的用户Id
	private String phone;// 手机号

	public ContactSyncRspMsg() {
		setCommand(416);
	}

	public int getContactUserId() {
		return contactUserId;
	}

	public void setContactUserId(int contactUserId) {
		this.contactUserId = contactUserId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
