/*
 * Passes the server's answer to a join-room request straight to the UI as one broadcast. It
 * carries the room id, join status, activity status and live stream URL, and it neither checks the
 * current room nor stores anything.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomJoinResultRspMsg;

/**
 * 加入房间返回结果
 */
public class RoomJoinResultCmdReceive extends CmdServerHelper {

	public RoomJoinResultCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		RoomJoinResultRspMsg rjrpm = (RoomJoinResultRspMsg) message
				.getMessage();
		Intent intent = new Intent("cn.syrario.action.room.join.result");
		intent.putExtra("room_id", rjrpm.getRoomId());
		intent.putExtra("status", rjrpm.getStatus());
		intent.putExtra("act_status", rjrpm.getActStatus());
		// stream_url_live is the same key RoomInfoCmdReceive uses for the live URL.
		intent.putExtra("stream_url_live", rjrpm.getLiveUrl());
		mContext.sendBroadcast(intent);

	}

}
