/*
 * Holds one share that is queued for upload and publishing, as a plain mutable bean. Each field
 * has a getter that returns it and a setter that stores the argument as given. No method checks
 * ranges or codes, so type, uploadStatus, status and pushType are only as valid as whatever fills
 * the object, and nothing here ties progress to totalSize.
 */
package com.syrario.pojo;

/**
 * 待上传发布的一条分享（sharequeue 表的一行）。
 */
public class ShareQueue {
	private long queueId;// 队列 id（本地 _id）
	private String tag;// 标签
	private String description;// 描述
	/**
	 * Stored as a raw byte code, and setType does no check, so a value other than 1 or 2 is kept
	 * unchanged.
	 */
	private byte type;// 类型：1 图片 2 视频
	private String coverUrl;// 封面本地路径
	private String content;// 内容本地路径（图片为分号分隔的多张）
	private int width;// 宽
	private int height;// 高
	private int playTime;// 视频时长
	/**
	 * Both byte counters are int, so a size above Integer.MAX_VALUE cannot be held. A ratio
	 * computed with int division, such as 512 / 2048, yields 0, so widen before dividing.
	 */
	private int progress;// 已上传字节
	private int totalSize;// 总字节
	private byte uploadStatus;// 上传状态：1 等待 2 已上传
	private byte status;// 队列状态（ShareStatuses）
	private long lastUploadTime;// 最后上传时间
	private long createTime;// 创建时间
	private byte pushType;// 推送类型：1 部分 2 全部（Master 用户可选）

	public long getQueueId() {
		return queueId;
	}

	public void setQueueId(long queueId) {
		this.queueId = queueId;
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

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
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

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public byte getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(byte uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public long getLastUploadTime() {
		return lastUploadTime;
	}

	public void setLastUploadTime(long lastUploadTime) {
		this.lastUploadTime = lastUploadTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public byte getPushType() {
		return pushType;
	}

	public void setPushType(byte pushType) {
		this.pushType = pushType;
	}

}
