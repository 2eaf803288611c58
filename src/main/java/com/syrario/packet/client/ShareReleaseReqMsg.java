/*
 * Encodes a share publish request that mixes fixed-size numbers with four variable-length strings.
 * All four strings are encoded up front, because their byte counts set the total size and are
 * written as length prefixes. photoUrl and description get two-byte prefixes; videoUrl and tag get
 * one-byte prefixes. toByteArray then walks pos through the array in a fixed order and ends with
 * the push type byte.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 分享发布请求消息
 * 
 */

public class ShareReleaseReqMsg extends RequestMessage {
	/** 发布用户的id */
	private long	id;
	/** 分享类别。0：图片，1：视频，2：语录 */
	private byte	type;
	/** 原图(视频图片)地址 */
	private String	photoUrl;
	/** 视频文件地址。图片和语录时置为空 */
	private String	videoUrl;
	/** 图片原始宽度。图片和语录时置为0 */
	private int	width;
	/** 图片原始高度。图片和语录时置为0 */
	private int	height;
	/** 播放时间。图片和语录时置为0 */
	private int	playTime;
	/** 分享的描述 */
	private String	description;
	/** 标签 */
	private String	tag;
	/** 推送类型。0：所有人，1：僧人 */
	private byte	pushType;

	public ShareReleaseReqMsg(long id, byte type, String photoUrl, String videoUrl, int width, int height,
			int playTime, String description, String tag, byte pushType) {
		this.id = id;
		this.type = type;
		this.photoUrl = photoUrl;
		this.videoUrl = videoUrl;
		this.width = width;
		this.height = height;
		this.playTime = playTime;
		this.description = description;
		this.tag = tag;
		this.pushType = pushType;
	}

	@Override
	public byte[] toByteArray() {
		byte[] photoUrlArray = ByteConvert.stringToByteArray(this.photoUrl);
		byte[] videoUrlArray = ByteConvert.stringToByteArray(this.videoUrl);
		byte[] descriptionArray = ByteConvert.stringToByteArray(this.description);
		byte[] tagArray = ByteConvert.stringToByteArray(this.tag);

		// 创建空字节数组
		byte[] contents = new byte[8 + 1 + 2 + photoUrlArray.length + 1 + videoUrlArray.length
				+ 4 + 4 + 4 + 2 + descriptionArray.length + 1 + tagArray.length + 1];
		int pos = 0;
		// 拷贝id
		ByteUtil.copyArray(contents, pos, ByteConvert.longToByteArray(this.id));
		pos += 8;
		// 拷贝type
		contents[pos] = this.type;
		pos += 1;
		// 拷贝photoUrl长度和内容
		ByteUtil.copyArray(contents, pos, ByteConvert.shortToByteArray((short) photoUrlArray.length));
		pos += 2;
		ByteUtil.copyArray(contents, pos, photoUrlArray);
		// This is the same offset pos already holds after the += 2 and the photo bytes; for a
		// 20-byte URL it is 11+20 = 31.
		pos = 8 + 1 + 2 + photoUrlArray.length;
		// 拷贝videoUrl长度和内容数据
		contents[pos] = (byte) videoUrlArray.length;
		pos += 1;
		ByteUtil.copyArray(contents, pos, videoUrlArray);
		pos += videoUrlArray.length;
		// 拷贝width
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(this.width));
		pos += 4;
		// 拷贝height
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(this.height));
		pos += 4;
		// 拷贝playTime
		ByteUtil.copyArray(contents, pos, ByteConvert.intToByteArray(this.playTime));
		pos += 4;
		// 拷贝description数据
		ByteUtil.copyArray(contents, pos, ByteConvert.shortToByteArray((short) descriptionArray.length));
		pos += 2;
		ByteUtil.copyArray(contents, pos, descriptionArray);
		pos += descriptionArray.length;
		// 拷贝tag数据
		contents[pos] = (byte) tagArray.length;
		pos += 1;
		ByteUtil.copyArray(contents, pos, tagArray);
		pos += tagArray.length;
		// 拷贝推送类型
		contents[pos] = this.pushType;
		// The final increment leaves pos equal to contents.length, 83 in the example.
		pos += 1;
		return contents;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("  id:").append(this.id);
		buf.append(" type:").append(this.type);
		buf.append("  photoUrl:").append(this.photoUrl);
		buf.append("  videoUrl:").append(this.videoUrl);
		buf.append("  playTime:").append(this.playTime);
		buf.append("  description:").append(this.description);
		buf.append("  tag:").append(this.tag);
		buf.append("  pushType:").append(this.pushType);
		return buf.toString();
	}
}
