/*
 * Applies room activity updates from the server. Each room's status and occupant count is written
 * to the local room store. The same values are then broadcast as three parallel arrays.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomActStatusRspMsg;
import com.syrario.pojo.RoomInfo;

/**
 * 房间活动状态
 * */
public class RoomActStatusCmdReceive extends CmdServerHelper {
	public RoomActStatusCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RoomActStatusRspMsg msg = (RoomActStatusRspMsg) message.getMessage();

		// A null or empty list returns without touching the store or broadcasting.
		if (msg.getRoomList() == null || msg.getRoomList().size() == 0)
			return;

		int length = msg.getRoomList().size();

		RoomDataProvider roomData = new RoomDataProvider(mContext);

		// The arrays are indexed together, so room_id[i], status[i] and num[i] always describe the
		// same room.
		int[] room_id = new int[length];
		byte[] status = new byte[length];
		int[] num = new int[length];

		for (int i = 0; i < length; i++) {
			RoomInfo roomInfo = msg.getRoomList().get(i);
			room_id[i] = roomInfo.getRoomId();
			status[i] = roomInfo.getActStatus();
			num[i] = roomInfo.getInNum();
			// Each room is written to the database inside the loop, so the store is updated before
			// the broadcast goes out.
			roomData.updateRoomInfo(room_id[i], status[i], num[i]);
		}

		Intent intent = new Intent("cn.syrario.action.room.act.status");
		intent.putExtra("room_id", room_id);
		intent.putExtra("status", status);
		intent.putExtra("num", num);
		mContext.sendBroadcast(intent);
	}
}
