/*
 * Sends a room chat line under code 704, built from the "content", "room_id", "type" and "id"
 * extras. Missing numeric extras default to 0, and no field is validated before sending.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomChatReqMsg;
import com.syrario.util.LogUtil;

/**
 * 房间聊天cmd处理类</p>
 */

public class RoomChatCmdSend extends CmdClientHelper {

	public RoomChatCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String content = intent.getStringExtra("content");
		int roomId = intent.getIntExtra("room_id", 0);
		byte type = intent.getByteExtra("type", (byte) 0);
		long resId = intent.getLongExtra("id", 0);
		// The constructor takes its arguments as room, id, type and then content, which is not the
		// order the extras are read in.
		RoomChatReqMsg sendMsg = new RoomChatReqMsg(roomId, resId, type, content);
		super.send(704, sendMsg);
		LogUtil.v(704 + " sendMsg: " + sendMsg.toString());
	}
}
