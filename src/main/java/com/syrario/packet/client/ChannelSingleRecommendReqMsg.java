/*
 * Serializes a single-page recommendation refresh request whose body is only the encoded category
 * id.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 刷新同步单页面推荐
 *		    0/N	N	DWORD	分类id
 */
public class ChannelSingleRecommendReqMsg extends RequestMessage {
	
	private int categoryId;
	
	public ChannelSingleRecommendReqMsg(int categoryId) {
		this.categoryId=categoryId;
	}

	@Override
	public byte[] toByteArray() {
		byte[] categoryByte=ByteConvert.intToByteArray(categoryId);
		
		// The body is sized to the encoded id alone, so the copy at offset 0 fills it completely
		// and the result holds the same bytes intToByteArray returned.
		byte[] data=new byte[categoryByte.length];
		int pos=0;
		
		ByteUtil.copyArray(data, pos, categoryByte);
		
		return data;
	}
	@Override
	public String toString() {
		StringBuffer buffer=new StringBuffer();
		buffer.append("categoryId:");
		buffer.append(categoryId);
		return buffer.toString();
	}

}
