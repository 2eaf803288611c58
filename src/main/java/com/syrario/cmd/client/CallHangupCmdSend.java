/*
 * Sends a hangup for one call under command code 210, using the "user_id", "call_id" and "type"
 * extras, and logs it.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.enumeration.CallTypes;
import com.syrario.packet.client.CallHangupReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * call hangup command to server
 *
 */
public class CallHangupCmdSend extends CmdClientHelper {

	public CallHangupCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		int userId = intent.getIntExtra("user_id", 0);

		// Only the ids are validated; the call type is sent as given, falling back to
		// CallTypes.Unknown when absent.
		byte callType = intent.getByteExtra("type", CallTypes.Unknown.getValue());
		long callId = intent.getLongExtra("call_id", 0);

		if (CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId))
			return;

		// Unlike the accept, busy and ring messages, CallHangupReqMsg takes userId first, then
		// callId, then the type.
		CallHangupReqMsg msg = new CallHangupReqMsg(userId, callId, callType);
		super.send(210, msg);
		LogUtil.v(String.valueOf(210) + " sendMsg:" + msg.toString());

	}

}
