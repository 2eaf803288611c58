/*
 * Takes a room-info packet, stores it as a room row through RoomDataProvider, and then broadcasts
 * the room id, activity status, live stream URL, name and description to the UI. Storing first
 * means a receiver that reads the database on the broadcast sees the new row.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomInfoRspMsg;
import com.syrario.util.LogUtil;

/**
 * Room信息接收处理
 * 
 *
 */
public class RoomInfoCmdReceive extends CmdServerHelper {

	public RoomInfoCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		RoomInfoRspMsg rirpm = (RoomInfoRspMsg) message.getMessage();
		updateRoomData(rirpm);

		Intent intent = new Intent("cn.syrario.action.room.info");
		intent.putExtra("room_id", rirpm.getRoomId());
		intent.putExtra("act_status", rirpm.getActStatus());
		intent.putExtra("stream_url_live",rirpm.getLiveUrl());
		intent.putExtra("name", rirpm.getName());
		intent.putExtra("description", rirpm.getDescription());
		mContext.sendBroadcast(intent);

	}

	/**
	 * 更新流拉取url等房间信息
	 */
	private void updateRoomData(RoomInfoRspMsg rirpm) {
		LogUtil.v(" 更新room信息："+rirpm.toString());
		RoomDataProvider rdp = new RoomDataProvider(mContext);
		// The master id arrives as a String and is stored beside the numeric actor id in the same
		// row.
		String master=rirpm.getMasterId();
		// Every packet field, including version and time, is passed to insert in one call.
		rdp.insert(rirpm.getRoomId(), rirpm.getVersion(),
				rirpm.getCategoryId(), rirpm.getCurrentNum(),
				rirpm.getMaxNum(), rirpm.getActStatus(),
				rirpm.getActorId(), master, rirpm.getName(),
				rirpm.getLiveUrl(), rirpm.getAvatar(), rirpm.getDescription(),
				rirpm.getTime());
	}

}
