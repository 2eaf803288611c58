/*
 * Sends a CallRingFeedbackReqMsg under command code 204 for the call and user in the "call_id" and
 * "user_id" extras, after validating both ids with CommonUtil.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.CallRingFeedbackReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * call ring feedback command to server
 *
 */
public class CallRingFeedbackCmdSend extends CmdClientHelper {

	public CallRingFeedbackCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		int userId = intent.getIntExtra("user_id", 0);
		long callId = intent.getLongExtra("call_id", 0);

		// Absent extras default to 0; if either check rejects its id, nothing is sent or logged.
		// No CallManager check is made here, unlike in CallAcceptCmdSend.
		if (CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId))
			return;

		CallRingFeedbackReqMsg msg = new CallRingFeedbackReqMsg(callId, userId);
		super.send(204, msg);
		LogUtil.v(String.valueOf(204) + " sendMsg:" + msg.toString());

	}
}
