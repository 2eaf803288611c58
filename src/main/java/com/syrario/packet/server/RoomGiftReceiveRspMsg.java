package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：房间收到礼物通知消息
 */
public class RoomGiftReceiveRspMsg extends ResponseMessage {

	private long giftRecordId;// 送礼记录Id
	private int num;// 数量
	private int roomId;// 房间Id
	private int userId;// 送礼用户Id
	private String name;// 送礼用户名
	private int giftId;// 礼物Id
	private byte giftType;// 礼物类型
	private int totalPrice;// 总价
	private int inPrice;// 收入
	private String giftName;// 礼物名
	private String giftUnit;// 礼物单位
	private String giftThumbUrl;// 缩略图地址
	private String giftUrl;// 图片地址

	public RoomGiftReceiveRspMsg() {
		setCommand(805);
	}

	public long getGiftRecordId() {
		return giftRecordId;
	}

	public void setGiftRecordId(long giftRecordId) {
		this.giftRecordId = giftRecordId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public byte getGiftType() {
		return giftType;
	}

	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getInPrice() {
		return inPrice;
	}

	public void setInPrice(int inPrice) {
		this.inPrice = inPrice;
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
}
