/*
 * Holds one gift's catalogue and per-instance data (identity, category, display strings, price and
 * rebate terms, owner, count and timing) as plain fields whose getters and setters do no checking
 * or conversion.
 */
package com.syrario.pojo;

public class GiftInfo {
	private int giftId;// 礼品
	private int categoryId; // 分类ID
	private String name;// 礼品名称
	private String unit;// 礼品单位
	private String thumbUrl;// 礼品缩略图url
	private byte giftType;// 礼品类型
	private int price;// 礼品单价
	/**
	 * Kept as a byte rather than a boolean, so the setter accepts any byte value, not only 0 and
	 * 1.
	 */
	private byte isRebated; // 是否返现(0-未返现,1-已返现)
	private int rebateCondition; // 返现条件（连续个数）
	private int rebatePirce; // 返现金额
	private String url; // 礼品url
	private long time; // 起效时间
	/**
	 * The owner is recorded by id only, with no link to a user object.
	 */
	private int userId;// 物主id（增加的物主为0）
	private int giftNum;// 礼品数量
	/**
	 * Also a raw byte, and the setter does not limit it to the two values listed.
	 */
	private byte status;// 礼品返现硬币广播状态 0 在发送 1 广发成功
	private long giftLoadTime;// 礼品加载时间
 
	/**
	 * Held apart from giftNum, and nothing in this class ties the two together, so a caller that
	 * changes one must update the other itself.
	 */
	private int totalAmount;//总数量（需广播）

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public byte getGiftType() {
		return giftType;
	}

	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getRebateCondition() {
		return rebateCondition;
	}

	public void setRebateCondition(int rebateCondition) {
		this.rebateCondition = rebateCondition;
	}

	public int getRebatePirce() {
		return rebatePirce;
	}

	public void setRebatePirce(int rebatePirce) {
		this.rebatePirce = rebatePirce;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Returns the stored byte as is, so callers compare it with 0 or 1 themselves.
	 */
	public byte getIsRebated() {
		return isRebated;
	}

	public void setIsRebated(byte isRebated) {
		this.isRebated = isRebated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public long getGiftLoadTime() {
		return giftLoadTime;
	}

	public void setGiftLoadTime(long giftLoadTime) {
		this.giftLoadTime = giftLoadTime;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

}
