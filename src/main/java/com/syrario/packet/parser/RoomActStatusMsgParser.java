/*
 * Reads a room activity status response as a list of RoomInfo records, each nine bytes long: a
 * four-byte room id, a one-byte act status and a four-byte online count. Null is returned only
 * when the array cannot hold a single record.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.RoomActStatusRspMsg;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RoomActStatusMsgParser extends AbstractMsgParser {

	/*
	 * -roominfo struct-list roomid -4 actstatus -1 innum -4
	 */
	private static final int MIN_LEN = 9;

	@Override
	public Message Parser(byte[] bytes) {
		int minLen = MIN_LEN;
		if (dataMinLength(bytes, minLen)) {
			RoomActStatusRspMsg msg = new RoomActStatusRspMsg();
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			List<RoomInfo> roomList = new ArrayList<>();
			byte[] intIdArr = new byte[4];
			// Each pass consumes exactly 9 bytes, so any leftover bytes fewer than 9 are ignored.
			// A 20-byte array gives two rooms and leaves 2 bytes unread.
			while (buffer.remaining() >= minLen) {
				RoomInfo roomInfo = new RoomInfo();
				// 房间ID
				buffer.get(intIdArr);
				roomInfo.setRoomId(ByteConvert.byteArrayToInt(intIdArr));
				// 演出状态
				roomInfo.setActStatus(buffer.get());
				// 在线人数
				buffer.get(intIdArr);
				roomInfo.setInNum(ByteConvert.byteArrayToInt(intIdArr));
				// 添加内容
				roomList.add(roomInfo);
			}
			msg.setRoomList(roomList);
			return msg;
		}
		return null;
	}

}
