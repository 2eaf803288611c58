/*
 * Mirrors BlackListAddCmdSend for removal: reads the "user_id" extra, returns if
 * CommonUtil.isNotUserId rejects it, and otherwise sends a BlackListRemoveReqMsg under command
 * code 413.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BlackListRemoveReqMsg;
import com.syrario.util.CommonUtil;

/**
 * black list remove command to server
 * 
 */
public class BlackListRemoveCmdSend extends CmdClientHelper {

	public BlackListRemoveCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// Defaults to 0 when the extra is absent, so the check below alone decides whether
		// anything is sent.
		int userId = intent.getIntExtra("user_id", 0);
		if (CommonUtil.isNotUserId(userId))
			return;

		BlackListRemoveReqMsg msg = new BlackListRemoveReqMsg(userId);
		super.send(413, msg);
	}

}
