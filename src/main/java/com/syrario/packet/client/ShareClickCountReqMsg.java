package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 获取分享点击数
 */
public class ShareClickCountReqMsg extends RequestMessage{

	private int shareId;
	
	public ShareClickCountReqMsg(int shareId){
		this.shareId = shareId;
	}
	
	@Override
	public byte[] toByteArray() {
		int pos = 0;
		byte[] shareIdBuf = ByteConvert.intToByteArray(shareId);
		// buf has exactly the id's length, so copying at pos 0 fills it.
		byte[] buf = new byte[shareIdBuf.length];
		ByteUtil.copyArray(buf, pos, shareIdBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" shareId:");
		sb.append(shareId);
		return sb.toString();
	}

}
