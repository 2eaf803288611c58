package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 获取评论列表
 */
public class ShareCommentListReqMsg extends RequestMessage{

	private int shareId;
	private long startId;
	private int num;
	
	public ShareCommentListReqMsg(int shareId, long startId, int num){
		this.shareId = shareId;
		this.startId = startId;
		this.num = num;
	}
	
	@Override
	public byte[] toByteArray() {
		int pos = 0;
		byte[] shareIdBuf = ByteConvert.intToByteArray(shareId);
		byte[] startIdBuf = ByteConvert.longToByteArray(startId);
		byte[] numBuf = ByteConvert.intToByteArray(num);
		// With 4-byte ints and an 8-byte long this is 16 bytes: shareId at 0, startId at 4 and num
		// at 12.
		byte[] buf = new byte[shareIdBuf.length + startIdBuf.length + numBuf.length];
		ByteUtil.copyArray(buf, pos, shareIdBuf);
		pos += shareIdBuf.length;
		ByteUtil.copyArray(buf, pos, startIdBuf);
		pos += startIdBuf.length;
		ByteUtil.copyArray(buf, pos, numBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" shareId:");
		sb.append(shareId);
		sb.append("startId:");
		sb.append(startId);
		sb.append("num:");
		sb.append(num);
		return sb.toString();
	}

}
