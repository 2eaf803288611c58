/*
 * Represents one row of the conversation list: conversation and user ids, the type, the last
 * message's category, content and time, an unread count, a status, and display fields. All of them
 * are set one by one through setters, and nothing is computed.
 */
package com.syrario.pojo;

/**
 * 会话列表中的一条（messages 表的一行）；avatar、sex、name 只用于显示，由 MsgAdapter 从用户信息填入。
 */
public class Msg {
	private int msgId;// 会话 id（私聊时为对方用户 id）
	private int userId;// 用户 id
	private byte msgType;// 会话类型（1 私聊）
	private byte msgCategory;// 最后一条消息的类别
	private String content;// 最后一条消息内容
	/**
	 * The unread count is stored as given; nothing here increments it, resets it or keeps it
	 * non-negative.
	 */
	private int newCount;// 未读条数
	/**
	 * createTime is a long whose unit this class does not fix.
	 */
	private long createTime;// 时间
	private byte msgStatus;// 状态
	/**
	 * The display fields start as null or 0 until they are filled.
	 */
	private String avatar;// 头像（显示用）
	private byte sex;// 性别（显示用）
	private String name;// 名称（显示用）

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public byte getMsgCategory() {
		return msgCategory;
	}

	public void setMsgCategory(byte msgCategory) {
		this.msgCategory = msgCategory;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setMsgStatus(byte msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
