/*
 * Records one gift sent or received as plain fields: the gift's identity and display data, the
 * other user's id, quantity, prices, type, source, time and status. Every field has a getter and a
 * setter, and nothing is computed. Related values such as quantity and total price therefore agree
 * only if the caller sets them so.
 */
package com.syrario.pojo;

/**
 * 收到或送出的一次礼物（giftstatus 表的一行）。
 */
public class GiftStatusInfo {
	private int giftId;// 礼物 id
	private int userId;// 对方用户 id
	private int giftNum;// 礼物数量
	/**
	 * The total price is stored, not derived: giftNum 3 at a unit price of 10 gives 30 only if the
	 * caller sets 30.
	 */
	private int giftTotalprice;// 总价
	/**
	 * Kept apart from giftTotalprice, so the recipient's share is whatever the caller sets.
	 */
	private int giftInprice;// 收礼人所得功德金
	private String giftName;// 礼物名称
	private String giftUnit;// 礼物单位
	private String giftThumbUrl;// 礼物缩略图 url
	private String giftUrl;// 礼物动画 url
	private byte giftType;// 礼物类型
	private byte giftSrc;// 礼物来源
	/**
	 * Time is a long, and no unit is fixed here.
	 */
	private long time;// 时间
	private byte status;// 状态（GiftStatus）

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public int getGiftTotalprice() {
		return giftTotalprice;
	}

	public void setGiftTotalprice(int giftTotalprice) {
		this.giftTotalprice = giftTotalprice;
	}

	public int getGiftInprice() {
		return giftInprice;
	}

	public void setGiftInprice(int giftInprice) {
		this.giftInprice = giftInprice;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftUnit() {
		return giftUnit;
	}

	public void setGiftUnit(String giftUnit) {
		this.giftUnit = giftUnit;
	}

	public String getGiftThumbUrl() {
		return giftThumbUrl;
	}

	public void setGiftThumbUrl(String giftThumbUrl) {
		this.giftThumbUrl = giftThumbUrl;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public byte getGiftType() {
		return giftType;
	}

	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}

	public byte getGiftSrc() {
		return giftSrc;
	}

	public void setGiftSrc(byte giftSrc) {
		this.giftSrc = giftSrc;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

}
