/*
 * Asks the server to add one user to the black list: the target comes from the "user_id" int extra
 * and is sent as a BlackListAddReqMsg under command code 411.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BlackListAddReqMsg;
import com.syrario.util.CommonUtil;

/**
 * black list add command to server
 * 
 */
public class BlackListAddCmdSend extends CmdClientHelper {

	public BlackListAddCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// A missing extra yields 0; any value that CommonUtil.isNotUserId rejects ends the method
		// with nothing sent.
		int userId = intent.getIntExtra("user_id", 0);
		if (CommonUtil.isNotUserId(userId))
			return;

		BlackListAddReqMsg msg = new BlackListAddReqMsg(userId);
		super.send(411, msg);
	}

}
