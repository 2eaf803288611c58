/*
 * Sends new room name and description under code 709 for the room in the "room_id" extra. Nothing
 * is sent when that id fails CommonUtil.isNotRoomId.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomInfoModifyReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

public class RoomInfoModifyCmdSend extends CmdClientHelper {

	public RoomInfoModifyCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int roomId = intent.getIntExtra("room_id", 0);
		String name = intent.getStringExtra("name");
		String desc = intent.getStringExtra("description");
		// Only the room id is validated; a null name or description still reaches
		// RoomInfoModifyReqMsg.
		if(CommonUtil.isNotRoomId(roomId)){
			return;
		}
		RoomInfoModifyReqMsg msg = new RoomInfoModifyReqMsg(roomId, name, desc);
		super.send(709, msg);
		// The message is concatenated directly, so its toString supplies the logged text.
		LogUtil.v(709 + " msg : " + msg);
	}
}
