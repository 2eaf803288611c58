/*
 * Uploads the avatar at the path held in FileManager.TEMPORARY_AVATAR as a room logo. It uses
 * MessageCenter.sendFile with a RoomLogoSettingReqMsg carrying the room id and command 707,
 * instead of the inherited send. An empty path stops the call, and any nonzero result goes to
 * ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.MessageCenter;
import com.syrario.file.FileManager;
import com.syrario.packet.client.RoomLogoSettingReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * 房间头像cmd处理类</p>
 */

public class RoomLogoSettingCmdSend extends CmdClientHelper {

	public RoomLogoSettingCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int roomId = intent.getIntExtra("room_id", 0);
		// The image path comes from a static field rather than the intent, so it must be set
		// before this command runs.
		String path = FileManager.TEMPORARY_AVATAR;
		if (StringUtils.isEmpty(path)) {
			return;
		}
		RoomLogoSettingReqMsg sendMsg = new RoomLogoSettingReqMsg();
		sendMsg.setRoomId(roomId);
		// The command code is set on the message itself because the inherited send, which takes
		// the code as an argument, is bypassed.
		sendMsg.setCommand(707);
		// Starts at -1 so that an exception thrown by sendFile leaves a nonzero value, and the
		// failure then reaches netError with -1.
		int sixin = -1;
		try {
			// The current time in milliseconds is passed as the third argument.
			sixin = MessageCenter.instance().sendFile(sendMsg, path, System.currentTimeMillis());		
		} catch (Exception e) {
			LogUtil.e("RoomLogoSettingCmdSend:" + e.getMessage());
		}
		// Logged even when the upload threw.
		LogUtil.v(707 + " avatar url : " + path);
		if(sixin != 0){
			ShareOperate.netError(mContext, sixin, "", "");
		}
	}
}
