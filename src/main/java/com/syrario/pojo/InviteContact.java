/*
 * Holds the name and mobile number of an address-book contact, plus a selection flag.
 */
package com.syrario.pojo;

/**
 * 可邀请的通讯录联系人；check 表示是否被选中邀请。
 */
public class InviteContact {
	private String name;// 联系人名称
	private String mobile;// 手机号
	/**
	 * Starts false, so a new contact is unselected until setCheck(true) is called.
	 */
	private boolean check;// 是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
