/*
 * Builds the payload of a room status query as the 4-byte encodings of the given room ids, one
 * after another. Any id that CommonUtil.isRoomId rejects is left out.
 */
package com.syrario.packet.client;

import java.util.Arrays;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;
import com.syrario.util.CommonUtil;

/**
 * 查询聊天室的状态
 */
public class RoomActStatusReqMsg extends RequestMessage{

	/**
	 * May be null or empty; both give an empty payload.
	 */
	private int[] roomIds;
	
	public RoomActStatusReqMsg(int[] roomIds){
		this.roomIds = roomIds;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] buf = null;
		if(roomIds == null || roomIds.length == 0){
			buf = new byte[0];
		}else{
			// The buffer is sized for every id and then trimmed to pos. For example, three ids
			// with one rejected fill 8 of 12 bytes, and the copy keeps those 8.
			buf = new byte[roomIds.length * 4];
			int pos = 0;
			for(int roomId : roomIds){
				if(CommonUtil.isRoomId(roomId)) {
					ByteUtil.copyArray(buf, pos, ByteConvert.intToByteArray(roomId));
					pos += 4;
				} 
			}
			buf = Arrays.copyOf(buf, pos);
		}
		return buf;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" roomIds:");
		sb.append(Arrays.toString(roomIds));
		return sb.toString();
	}
}
