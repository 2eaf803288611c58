/*
 * Holds one private chat record as plain fields, with a getter and a setter for each; it computes
 * nothing and checks no values.
 */
package com.syrario.pojo;

/**
 * 一条单聊记录（chatlogs 表的一行）。
 */
public class Chat {
	/**
	 * id is a long local key and chatId an int server id; a new object has both at 0 until they
	 * are set.
	 */
	private long id;// 本地记录 _id
	private int chatId;// 服务器消息 id
	private int userId;// 对方用户 id
	/**
	 * This byte and the other code bytes below are stored as given, with no range check.
	 */
	private byte chatAction;// 1 发送 2 接收（ChatAction）
	private byte chatCategory;// 聊天类别（ChatCategory）
	private byte style;// 聊天样式（ChatStyles）
	/**
	 * playTime is an int, and this class does not fix its unit.
	 */
	private int playTime;// 语音/视频时长
	private byte playStatus;// 播放状态（PlayStatus）
	private String content;// 内容：文字、文件地址等
	/**
	 * createTime is a long, and no unit is enforced here.
	 */
	private long createTime;// 创建时间
	private byte status;// 发送状态（ChatStatus）
	private byte friendStatus;// 加好友按钮状态（ChatAddFriendBtnStatus）

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getChatId() {
		return chatId;
	}

	public void setChatId(int chatId) {
		this.chatId = chatId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public byte getChatAction() {
		return chatAction;
	}

	public void setChatAction(byte chatAction) {
		this.chatAction = chatAction;
	}

	public byte getChatCategory() {
		return chatCategory;
	}

	public void setChatCategory(byte chatCategory) {
		this.chatCategory = chatCategory;
	}

	public byte getStyle() {
		return style;
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public byte getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(byte playStatus) {
		this.playStatus = playStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(byte friendStatus) {
		this.friendStatus = friendStatus;
	}

}
