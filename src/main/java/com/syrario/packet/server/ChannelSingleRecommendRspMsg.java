/*
 * One recommended user for a channel category, command 1004: the category id, the recommended
 * user's id and that user's avatar address, each stored as given by its setter.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：频道个人推荐响应消息
 */
public class ChannelSingleRecommendRspMsg extends ResponseMessage {

	private int categoryId;// 频道类别Id
	private int userId;// 推荐的用户Id
	private String avatar;// 头像地址

	public ChannelSingleRecommendRspMsg() {
		setCommand(1004);
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
