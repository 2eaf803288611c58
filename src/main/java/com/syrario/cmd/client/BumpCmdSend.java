/*
 * Sends a bump request under command code 903 carrying a single status byte taken from the intent,
 * then logs the message.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BumpReqMsg;
import com.syrario.util.LogUtil;

/**
 * bump command member
 *
 */
public class BumpCmdSend extends CmdClientHelper {

	public BumpCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// Without a "status" extra the request is sent with status 1, not 0.
		byte status = intent.getByteExtra("status", (byte) 1);
		BumpReqMsg msg = new BumpReqMsg(status);
		super.send(903, msg);
		LogUtil.v(String.valueOf(903) + " sendMsg: " + msg.toString());
	}
}
