/*
 * Carries the full details of one share in reply to a detail request: who posted it, its type,
 * time, media size and play time, rating totals, the viewer's own score, view and comment counts,
 * and text and media fields. The constructor only fixes the command code, values arrive through
 * setters, and toString prints all of them.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：分享详情响应消息
 */
public class ShareInfoRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int shareId;// 分享Id
	private int shareUserId;// 分享用户Id
	private byte type;// 分享类型
	/**
	 * Time is held as a long; its unit and epoch are whatever the sender uses, and nothing here
	 * converts it.
	 */
	private long time;// 时间
	/**
	 * Width and height are stored as given, with no check that keeps them positive.
	 */
	private int width;// 宽
	private int height;// 高
	private int playTime;// 播放时长
	/**
	 * The total score and the rating count are stored apart, and no average is computed here. A
	 * caller who averages them must handle a scoreTimes of 0, as with a fresh share that has score
	 * 0 and scoreTimes 0.
	 */
	private int score;// 总分
	private int scoreTimes;// 评分次数
	/**
	 * Held as a byte, so only values from -128 to 127 fit.
	 */
	private byte myScore;// 我的评分
	private int viewCount;// 浏览次数
	private int commentCount;// 评论数
	private String tag;// 标签
	private String description;// 描述
	private String coverUrl;// 封面地址
	private String content;// 内容

	public ShareInfoRspMsg() {
		setCommand(1304);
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

	public int getShareUserId() {
		return shareUserId;
	}

	public void setShareUserId(int shareUserId) {
		this.shareUserId = shareUserId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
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

	public byte getMyScore() {
		return myScore;
	}

	public void setMyScore(byte myScore) {
		this.myScore = myScore;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Renders all seventeen fields in declaration order as space-separated name:value pairs, for
	 * example "status:1 shareId:42 ..."; null strings appear as null.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("status:").append(status);
		buffer.append(" shareId:").append(shareId);
		buffer.append(" shareUserId:").append(shareUserId);
		buffer.append(" type:").append(type);
		buffer.append(" time:").append(time);
		buffer.append(" width:").append(width);
		buffer.append(" height:").append(height);
		buffer.append(" playTime:").append(playTime);
		buffer.append(" score:").append(score);
		buffer.append(" scoreTimes:").append(scoreTimes);
		buffer.append(" myScore:").append(myScore);
		buffer.append(" viewCount:").append(viewCount);
		buffer.append(" commentCount:").append(commentCount);
		buffer.append(" tag:").append(tag);
		buffer.append(" description:").append(description);
		buffer.append(" coverUrl:").append(coverUrl);
		buffer.append(" content:").append(content);
		return buffer.toString();
	}
}
