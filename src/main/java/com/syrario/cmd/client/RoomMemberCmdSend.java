/*
 * Requests a page of members for the current room under code 713, starting from the "start_id"
 * extra. The request goes out only when "room_id" equals RoomManager.getRoomId(). A nonzero send
 * result is reported through ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomManager;
import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RoomMemberReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 获取当前房间成员列表cmd处理类</p>
 */

public class RoomMemberCmdSend extends CmdClientHelper{

	public RoomMemberCmdSend(Context mContext, Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		int roomId = intent.getIntExtra("room_id", 0);
		long startId = intent.getLongExtra("start_id", 0);
		int roomIdx = RoomManager.getRoomId();
		// A request for any room other than the one RoomManager holds is dropped silently. For
		// example, room_id 12 while the current room is 7 sends nothing.
		if(roomIdx!=roomId){
			return;
		}
		// The constant 36 is passed as the third constructor argument.
		RoomMemberReqMsg sendMsg = new RoomMemberReqMsg(roomId,startId,36);
		int sixin = super.send(713, sendMsg);
		LogUtil.v("713sendMsg:"+sendMsg.toString());
		if(sixin != 0){
			ShareOperate.netError(mContext, sixin, "", "");
		}
	}
}
