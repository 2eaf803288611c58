/*
 * Reports the result of rating a share: the status, the share id, the rating this user gave, and
 * the updated total score and rating count.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：分享评分响应消息
 */
public class ShareMarkRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int shareId;// 分享Id
	/**
	 * A byte like status, so a rating outside -128 to 127 cannot be carried.
	 */
	private byte myScore;// 我的评分
	private int score;// 总分
	private int scoreTimes;// 评分次数

	public ShareMarkRspMsg() {
		setCommand(1310);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public byte getMyScore() {
		return myScore;
	}

	public void setMyScore(byte myScore) {
		this.myScore = myScore;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScoreTimes() {
		return scoreTimes;
	}

	public void setScoreTimes(int scoreTimes) {
		this.scoreTimes = scoreTimes;
	}
}
