/*
 * Encodes a chat message to one user: target user id, message id, message type, play time, a
 * two-byte length and then the content bytes. Because it implements NeedUploadFileMessage, its
 * content can be replaced by a server file url before sending. toByteArray then writes that url
 * instead of the text it was built with.
 */
package com.syrario.packet.client;

import com.syrario.packet.NeedUploadFileMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

public class ChatReqMsg extends RequestMessage implements NeedUploadFileMessage {
	private int destUserId;
	private long contentId;
	private byte contentType;
	private int playTime;
	private String content;
	
	public ChatReqMsg(int destUserId, long contentId, byte contentType, int playTime, String content) {
		this.destUserId=destUserId;
		this.contentId=contentId;
		this.contentType=contentType;
		this.playTime=playTime;
		this.content=content;
	}

	@Override
	public byte[] toByteArray() {
		byte[] contentByte=ByteConvert.stringToByteArray(content);
		
		// The fixed header is 4+8+1+4+2 = 19 bytes, matching the hard-coded cursor steps below; a
		// 5-byte content gives a 24-byte body.
		int contentLen=19+contentByte.length; //目标用户,消息Id,消息类型,播放时间,消息长度
		byte[] chatContent=new byte[contentLen];
		
		int pos=0;
		ByteUtil.copyArray(chatContent, pos, ByteConvert.intToByteArray(destUserId));
		pos+=4;
		ByteUtil.copyArray(chatContent, pos, ByteConvert.longToByteArray(contentId));
		pos+=8;
		chatContent[pos]=contentType;
		pos++;
		ByteUtil.copyArray(chatContent, pos, ByteConvert.intToByteArray(playTime));
		pos+=4;
		// The length goes out as a short of the content byte count, so only its low 16 bits are
		// kept.
		ByteUtil.copyArray(chatContent, pos, ByteConvert.shortToByteArray((short)contentByte.length));
		pos+=2;
		ByteUtil.copyArray(chatContent, pos, contentByte);
		
		return chatContent;
	}

	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("destUserId:");
		buffer.append(destUserId);
		buffer.append("contentId:");
		buffer.append(contentId);
		buffer.append(" contentType:");
		buffer.append(contentType);
		buffer.append(" content:");
		buffer.append(content);
		return buffer.toString();
	}

	@Override
	public void setServerFileUrl(String url) {
		this.content=url;
	}
	
}
