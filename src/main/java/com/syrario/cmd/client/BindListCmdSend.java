/*
 * Requests the bind list by sending a BindListReqMsg built with no arguments under command code
 * 23, then logs it; no intent extras are read.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BindListReqMsg;
import com.syrario.util.LogUtil;

/**
 * bind list request command member
 *
 */
public class BindListCmdSend extends CmdClientHelper {

	public BindListCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		BindListReqMsg msg = new BindListReqMsg();
		super.send(23, msg);
		LogUtil.v(String.valueOf(23) + " sendMsg: " + msg.toString());
	}
}
