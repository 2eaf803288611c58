/*
 * Sends a CallAcceptReqMsg under command code 206 for the "call_id" and "user_id" extras. It only
 * sends once the ids pass the CommonUtil checks and CallManager accepts the call id.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.CallAcceptReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * call accept command to server
 * 
 */
public class CallAcceptCmdSend extends CmdClientHelper {

	public CallAcceptCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		int userId = intent.getIntExtra("user_id", 0);
		long callId = intent.getLongExtra("call_id", 0);

		// Besides rejecting invalid ids, this drops the accept when
		// CallManager.isNotCurrentServerCall(callId) returns true. An intent whose call id fails
		// that check therefore sends and logs nothing.
		if (CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId)
				|| CallManager.isNotCurrentServerCall(callId))
			return;

		CallAcceptReqMsg msg = new CallAcceptReqMsg(callId, userId);
		super.send(206, msg);
		LogUtil.v(String.valueOf(206) + " sendMsg:" + msg.toString());

	}

}
