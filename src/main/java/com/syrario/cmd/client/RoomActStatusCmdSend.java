/*
 * Asks for activity status of a batch of rooms under code 718. The request goes out only when the
 * "room_id" int array is non-empty and at least one entry passes CommonUtil.isRoomId.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomActStatusReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * 获取房间活动状态cmd处理类</p>
 */

public class RoomActStatusCmdSend extends CmdClientHelper {

	public RoomActStatusCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int roomIds[] = intent.getIntArrayExtra("room_id");
		if(roomIds == null || roomIds.length == 0){
			return;
		}
		// The loop stops at the first id that passes. Entries that fail are not removed, so the
		// full array is sent unchanged.
		boolean hasId = false;
		for(int id : roomIds){
			if(CommonUtil.isRoomId(id)){
				hasId = true;
				break;
			}
		}
		if(!hasId){
			LogUtil.v("send room status,has no roomid");
			return;
		}
		RoomActStatusReqMsg sendMsg = new RoomActStatusReqMsg(roomIds);
		super.send(718, sendMsg);
		LogUtil.v(718 + " sendMsg:" + sendMsg.toString());
	}
}
