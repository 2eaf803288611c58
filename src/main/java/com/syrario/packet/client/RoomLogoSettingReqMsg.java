package com.syrario.packet.client;

import com.syrario.packet.NeedUploadFileMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 设置聊天室头像
 */
public class RoomLogoSettingReqMsg extends RequestMessage implements NeedUploadFileMessage{

	private int roomId;
	private String avatarUrl;
	
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	@Override
	public byte[] toByteArray() {
		
		byte[] roomIdBuf = ByteConvert.intToByteArray(roomId);
		byte[] avatarBuf = ByteConvert.stringToByteArray(avatarUrl);
		// The layout is the 4-byte room id, one length byte, then the URL bytes. The length byte
		// keeps only the low 8 bits of the URL's size.
		byte[] buf = new byte[roomIdBuf.length + 1 + avatarBuf.length];
		int pos = 0;
		ByteUtil.copyArray(buf, pos, roomIdBuf);
		pos += roomIdBuf.length;
		buf[pos] = (byte) avatarBuf.length;
		pos += 1;
		ByteUtil.copyArray(buf, pos, avatarBuf);
		return buf;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" roomId:");
		sb.append(roomId);
		sb.append("avatarUrl:");
		sb.append(avatarUrl);
		return sb.toString();
	}
	@Override
	public void setServerFileUrl(String fileUrl) {
		this.avatarUrl = fileUrl;
	}

}
