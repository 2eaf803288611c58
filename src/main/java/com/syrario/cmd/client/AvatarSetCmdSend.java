/*
 * Uploads the avatar file whose path is held in FileManager.TEMPORARY_AVATAR as an AvatarSetReqMsg
 * with command 501. It goes through MessageCenter's file channel, not the helper's plain send.
 * Nothing is sent when that path is empty, and a failed or throwing upload is reported through
 * ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.MessageCenter;
import com.syrario.file.FileManager;
import com.syrario.packet.client.AvatarSetReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * Avatar set command to server
 * 
 */
public class AvatarSetCmdSend extends CmdClientHelper {

	public AvatarSetCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		byte type = (byte) 1;
		String url = FileManager.TEMPORARY_AVATAR;

		if (!StringUtils.isEmpty(url)) {
			AvatarSetReqMsg msg = new AvatarSetReqMsg();
			msg.setType(type);
			msg.setCommand(501);

			// Starts at -1 so that an exception from sendFile leaves a nonzero status, which then
			// triggers the netError report below.
			int status = -1;
			// Passed as sendFile's third argument, the slot where ChatCmdSend passes the message
			// id.
			long timestamp = System.currentTimeMillis();
			try {
				status = MessageCenter.instance().sendFile(msg, url, timestamp);
			} catch (Exception e) {
				LogUtil.e("AvatarSetCmdSend:" + e.getMessage());
			}

			LogUtil.v(String.valueOf(501) + " avatar url : " + url);
			if (status != 0)
				ShareOperate.netError(mContext, status, "", "");
		}
	}

}
