/*
 * Sends a gift action in a room under code 804. The target id, room, gift, count and type come
 * from intent extras.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomGiftReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * 房间中点击礼物的处理类</p>
 */

public class RoomGiftCmdSend extends CmdClientHelper {

	public RoomGiftCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long targetId = intent.getLongExtra("id", 0);
		int roomId = intent.getIntExtra("room_id", 0);
		int giftId = intent.getIntExtra("gift_id", 0);
		int num = intent.getIntExtra("num", 0);
		byte type = intent.getByteExtra("type", (byte) 0);
		// The request is dropped when the room id fails CommonUtil.isNotRoomId, or when gift_id or
		// num is 0. This covers a missing extra, which defaults to 0. The target id and type are
		// not checked.
		if (CommonUtil.isNotRoomId(roomId) || giftId == 0 || num == 0) {
			return;
		}
		RoomGiftReqMsg sendMsg = new RoomGiftReqMsg(targetId, roomId, giftId, num, type);
		super.send(804, sendMsg);
		LogUtil.v(804 + " sendMsg:" + sendMsg.toString());
	}
}
