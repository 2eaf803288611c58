/*
 * Sends a RoomJoinReqMsg for the "room_id" extra under code 701. Any nonzero send result is
 * reported through ShareOperate.netError. The room id is not validated, so a missing extra joins
 * room 0.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomJoinReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 加入房间cmd处理类</p>
 */

public class RoomJoinCmdSend extends CmdClientHelper {

	public RoomJoinCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int roomId = intent.getIntExtra("room_id", 0);
		RoomJoinReqMsg sendMsg = new RoomJoinReqMsg(roomId);
		int sixin = super.send(701, sendMsg);
		LogUtil.v(701 + " sendMsg:" + sendMsg.toString());
		// Only 0 counts as success here.
		if(sixin != 0){
			ShareOperate.netError(mContext, sixin, "", "");
		}
	}
}
