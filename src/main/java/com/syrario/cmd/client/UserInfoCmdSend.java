/*
 * Requests user info with command 518, passing the user id, a version and a response flag from the
 * intent. Nothing is sent when CommonUtil.isNotUserId rejects the id.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.UserInfoReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

public class UserInfoCmdSend extends CmdClientHelper{

	public UserInfoCmdSend(Context mContext,Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 0);
		// The caller must store version as a short and response as a byte. Android's typed getters
		// return the default 0 when the stored type differs.
		short version = intent.getShortExtra("version", (short)0);
		byte response = intent.getByteExtra("response", (byte)0);
		if(CommonUtil.isNotUserId(userId)){
			return;
		}
		UserInfoReqMsg msgBody = new UserInfoReqMsg(userId, version, response);
		super.send(518, msgBody);
		LogUtil.v(518+" sendMsg: "+msgBody.toString());
	}

}
