/*
 * Relays the server's answer to a room-info change as a broadcast with the status and room id;
 * nothing is written locally here.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomInfoModifyRspMsg;

/**
 * 房间信息修改
 */
public class RoomInfoModifyCmdReceive extends CmdServerHelper {

	public RoomInfoModifyCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		RoomInfoModifyRspMsg rimrpm = (RoomInfoModifyRspMsg) message
				.getMessage();
		int roomId = rimrpm.getRoomId();
		Intent intent = new Intent("cn.syrario.action.room.info.modify");
		// The status is forwarded as received, without interpretation.
		intent.putExtra("status", rimrpm.getStatus());
		intent.putExtra("room_id", roomId);
		mContext.sendBroadcast(intent);

	}

}
