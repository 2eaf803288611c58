/*
 * Holds one share as plain fields: the poster, type, time, media size and play time, rating
 * totals, the viewer's own score, counts, tag, description, cover and content addresses, and a
 * flag for brief or full detail. It parses nothing, so the comma-separated tag and the
 * semicolon-separated covers stay raw strings for callers to split.
 */
package com.syrario.pojo;

/**
 * 一条分享（shareinfo 表的一行）。
 */
public class ShareInfo {
	private int shareId;// 分享 id
	private int shareUserId;// 发布人 id
	private String name;// 发布人名称
	private String avatar;// 发布人头像
	private byte type;// 类型：1 图片 2 视频（ShareType）
	private long time;// 发布时间
	private int width;// 宽
	private int height;// 高
	private int playTime;// 视频时长
	/**
	 * The total score and scoreTimes are stored apart, with no average computed; callers who
	 * divide one by the other must handle a scoreTimes of 0.
	 */
	private int score;// 得分
	private int scoreTimes;// 评分次数
	private byte myScore;// 我的评分
	private int viewCount;// 浏览次数
	private int commentCount;// 评论次数
	/**
	 * Splitting on ',' gives the individual tags, so "a,b" yields two.
	 */
	private String tag;// 标签，逗号分隔
	private String shareDescription;// 描述
	/**
	 * For an image share with two covers the string looks like "a.jpg;b.jpg", and splitting on ';'
	 * yields two entries. With String.split, a trailing ';' adds no empty last entry.
	 */
	private String coverUrl;// 封面 url（图片分享为分号分隔的多张）
	private String content;// 内容（视频 url）
	/**
	 * Stored as given; this class does not clear or fill any fields based on it.
	 */
	private byte flag;// 1 简要信息 2 详细信息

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getShareDescription() {
		return shareDescription;
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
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

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

}
