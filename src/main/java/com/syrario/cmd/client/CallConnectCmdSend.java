/*
 * Reports to the server, under command code 208, that the current call reached the StreamSuccess
 * local status. Unlike the other call commands it ignores the intent: the call and user ids come
 * from CallManager, along with whether this side is caller or callee.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdClientHelper;
import com.syrario.enumeration.CallLocalStatuses;
import com.syrario.enumeration.CallerTypes;
import com.syrario.packet.client.CallStatusReqMsg;
import com.syrario.util.LogUtil;

/**
 * call connect command to server
 *
 */
public class CallConnectCmdSend extends CmdClientHelper {

	public CallConnectCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// When CallManager reports idle, the method returns before reading any ids.
		if (CallManager.isIdle())
			return;

		int userId = CallManager.getCurrentUserId();
		long callId = CallManager.getCurrentCallId();

		// CallerTypes.Caller when CallManager.isCaller() is true, otherwise Callee; this byte
		// becomes the message's third field.
		byte type = CallManager.isCaller() ? CallerTypes.Caller.getValue() : CallerTypes.Callee.getValue();
		// Checked again after the ids are read; if CallManager reports idle at this point, nothing
		// is sent.
		if (CallManager.isIdle())
			return;

		// send msg to server
		CallStatusReqMsg msg = new CallStatusReqMsg(callId, userId, type, CallLocalStatuses.StreamSuccess.getValue());
		super.send(208, msg);
		LogUtil.v(String.valueOf(208) + " sendMsg:" + msg.toString());

	}

}
