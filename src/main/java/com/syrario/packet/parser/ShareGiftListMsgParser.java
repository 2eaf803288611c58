/*
 * Parses a share's gift list: a 16-byte header of share id, start id and total amount, then
 * repeated records. Each record pairs a gift (id, count, name, unit, thumbnail URL) with the
 * sending user (id, sex, birthday, name, avatar). Every string carries a one-byte prefix passed
 * through abs and is copied through one shared 256-byte scratch array.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.ShareGiftListRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.pojo.ShareGift;
import com.syrario.pojo.UserInfo;
import com.syrario.util.ByteConvert;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShareGiftListMsgParser extends AbstractMsgParser {
	@Override
	public Message Parser(byte[] args) {
		// 16 = share id (4) + start id (8) + total amount (4).
		int minLen = 16;
		ShareGiftListRspMsg msg = null;
		if (dataMinLength(args, minLen)) {
			msg = new ShareGiftListRspMsg();
			ByteBuffer buffer = ByteBuffer.wrap(args);
			byte[] tempInt = new byte[4];
			byte[] tempLong = new byte[8];
			buffer.get(tempInt, 0, tempInt.length);
			msg.setShareId(ByteConvert.byteArrayToInt(tempInt));
			buffer.get(tempLong, 0, tempLong.length);
			msg.setStartId(ByteConvert.byteArrayToLong(tempLong, 0));
			buffer.get(tempInt, 0, tempInt.length);
			msg.setTotalAmount(ByteConvert.byteArrayToInt(tempInt));
			
			int temp;
			byte data[] = new byte[256];
			List<ShareGift> list = new ArrayList<ShareGift>();
			
			// gift id and count, three gift length bytes, user id, sex, three user length bytes
			while (buffer.remaining() >= (4 * 2 + 3 + 4 + 1 + 3)) {
				// The loop threshold works out to 19 bytes, the smallest record in which every
				// string is empty.
				GiftInfo gift = new GiftInfo();
				buffer.get(tempInt, 0, tempInt.length);
				gift.setGiftId(ByteConvert.byteArrayToInt(tempInt));
				buffer.get(tempInt, 0, tempInt.length);
				gift.setGiftNum(ByteConvert.byteArrayToInt(tempInt));
				temp = abs(buffer.get());
				// The +1 reserves the next length byte; the thumbnail and avatar checks omit it
				// because each ends its half of the record.
				if (buffer.remaining() >= temp + 1) {
					byte name[] = data;
					buffer.get(name, 0, temp);
					gift.setName(ByteConvert.fromByte(name, 0, temp));
				} else {
					// A short gift string abandons the whole message and returns null, discarding
					// gifts already listed. The user half below instead breaks and keeps them.
					return null;
				}
				temp = abs(buffer.get());
				if (buffer.remaining() >= temp + 1) {
					byte unit[] = data;
					buffer.get(unit, 0, temp);
					gift.setUnit(ByteConvert.fromByte(unit, 0, temp));
				} else {
					return null;
				}
				temp = abs(buffer.get());
				if (buffer.remaining() >= temp) {
					byte thumbUrl [] = data;
					buffer.get(thumbUrl, 0, temp);
					gift.setThumbUrl(ByteConvert.fromByte(thumbUrl, 0, temp));
				} else {
					return null;
				}
				
				// Six bytes are needed for user id, sex and the birthday length byte; with fewer,
				// the loop ends and the gift just read is not added.
				if (buffer.remaining() < 4 + 1 + 1) {
					break;
				}
				UserInfo user = new UserInfo();
				buffer.get(tempInt, 0, tempInt.length);
				user.setUserId(ByteConvert.byteArrayToInt(tempInt));
				user.setSex(buffer.get());
				temp = abs(buffer.get());
				if (buffer.remaining() >= temp + 1) {
					byte brithday[] = data;
					buffer.get(brithday, 0, temp);
					user.setBirthday(ByteConvert.fromByte(brithday, 0, temp));
				} else {
					break;
				}
				temp = abs(buffer.get());
				if (buffer.remaining() >= temp + 1) {
					byte name[] = data;
					buffer.get(name, 0, temp);
					user.setName(ByteConvert.fromByte(name, 0, temp));
				} else {
					break;
				}
				temp = abs(buffer.get());
				if (buffer.remaining() >= temp) {
					byte avatar[] = data;
					buffer.get(avatar, 0, temp);
					user.setAvatar(ByteConvert.fromByte(avatar, 0, temp));
				} else {
					break;
				}
				
				ShareGift shareGift = new ShareGift();
				shareGift.setGift(gift);
				shareGift.setUser(user);
				
				list.add(shareGift);
			}
			
			msg.setList(list);
		}
		return msg;
	}
}
