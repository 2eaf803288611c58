/*
 * Reacts to the server removing the user from a room. If the packet's room id equals RoomManager's
 * current room, it broadcasts that room id and the master's name. A kick for any other room is
 * logged and then ignored.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomKickOutRspMsg;
import com.syrario.util.LogUtil;

/**
 * user被房间踢出
 * 
 *
 */
public class RoomKickOutCmdReceive extends CmdServerHelper {

	public RoomKickOutCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		RoomKickOutRspMsg rkorsp = (RoomKickOutRspMsg) message.getMessage();
		// 不是目前所在房间就不处理
		LogUtil.v("kickout   roomId = " + rkorsp.getRoomId());
		if (rkorsp.getRoomId() == RoomManager.getRoomId()) {
			Intent intent = new Intent("cn.syrario.action.room.kick.out");
			intent.putExtra("room_id", rkorsp.getRoomId());
			// The name extra holds the master's name from the packet, not the removed user's.
			intent.putExtra("name", rkorsp.getMasterName());
			mContext.sendBroadcast(intent);
		}
	}

}
