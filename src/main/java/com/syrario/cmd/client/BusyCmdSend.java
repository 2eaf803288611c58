/*
 * Sends a BusyReqMsg under command code 212 for the call and user named by the "call_id" and
 * "user_id" extras, then logs it.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BusyReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * busy command to server
 *
 */
public class BusyCmdSend extends CmdClientHelper {

	public BusyCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 0);
		long callId = intent.getLongExtra("call_id", 0);

		// Both ids default to 0 when absent; if either CommonUtil check rejects its value, the
		// method returns before building the message.
		if (CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId))
			return;

		// The argument order is callId then userId, the reverse of the order in which the extras
		// are read.
		BusyReqMsg msg = new BusyReqMsg(callId, userId);
		super.send(212, msg);
		LogUtil.v(String.valueOf(212) + " sendMsg:" + msg.toString());

	}

}
