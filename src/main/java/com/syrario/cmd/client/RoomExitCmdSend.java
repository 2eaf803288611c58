/*
 * Sends a RoomExitReqMsg carrying the "room_id" extra under code 703 and logs it. If the extra is
 * missing, room 0 is sent, since the room id is not checked.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomExitReqMsg;
import com.syrario.util.LogUtil;

/**
 * 退出房间cmd处理类</p>
 */

public class RoomExitCmdSend extends CmdClientHelper {

	public RoomExitCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int roomId = intent.getIntExtra("room_id", 0);
		RoomExitReqMsg sendMsg = new RoomExitReqMsg(roomId);
		super.send(703, sendMsg);
		LogUtil.v(703 + " sendMsg:" + sendMsg.toString());
	}
}
