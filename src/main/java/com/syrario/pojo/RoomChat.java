/*
 * Carries one room chat line: the speaker's id and name and the text, each set and read through
 * plain accessors.
 */
package com.syrario.pojo;

/**
 * 房间里的一条文字聊天。
 */
public class RoomChat {
	private int userId;// 发言人 id
	private String name;// 发言人名称
	private String content;// 内容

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
