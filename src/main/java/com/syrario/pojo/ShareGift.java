/*
 * Pairs one GiftInfo with one UserInfo in a single holder; both references are null until their
 * setters are called.
 */
package com.syrario.pojo;

public class ShareGift {

	private GiftInfo gift;
	private UserInfo user;

	public GiftInfo getGift() {
		return gift;
	}

	public void setGift(GiftInfo gift) {
		this.gift = gift;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
