/*
 * Sends a RoomInfoReqMsg under code 711, built from the room id, a version short and a byte, all
 * taken from extras. Each one defaults to 0 when it is absent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomInfoReqMsg;
import com.syrario.util.LogUtil;

/**
 * 获取房间信息cmd处理类</p>
 */

public class RoomInfoCmdSend extends CmdClientHelper {

	public RoomInfoCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int roomId = intent.getIntExtra("room_id", 0);
		short version = intent.getShortExtra("version", (short) 0);
		// The byte passed as the third constructor argument is read from the extra keyed
		// "response".
		byte request = intent.getByteExtra("response", (byte) 0);
		RoomInfoReqMsg sendMsg = new RoomInfoReqMsg(roomId, version, request);
		super.send(711, sendMsg);
		LogUtil.v(711 + " sendMsg:" + sendMsg.toString());
	}
}
