/*
 * Sends a BumpStatusReqMsg built with no arguments under command code 905 and logs it afterwards.
 * The intent's extras are never read.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BumpStatusReqMsg;
import com.syrario.util.LogUtil;

/**
 * bump status command member
 *
 */
public class BumpStatusCmdSend extends CmdClientHelper {

	public BumpStatusCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		BumpStatusReqMsg msg = new BumpStatusReqMsg();
		super.send(905, msg);
		LogUtil.v(String.valueOf(905) + " sendMsg: " + msg.toString());
	}
}
