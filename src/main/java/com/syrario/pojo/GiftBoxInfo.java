/*
 * Pairs a gift id with an owned quantity and a gift-box record id, all plain ints set through
 * setters.
 */
package com.syrario.pojo;

/**
 * 礼物盒中的一项：拥有的礼物及数量。
 */
public class GiftBoxInfo {
	private int giftBoxId;// 礼物盒记录 id
	private int amount;// 数量
	private int gift;// 礼物 id

	public void setGiftBoxId(int giftBoxId) {
		this.giftBoxId = giftBoxId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}

}
