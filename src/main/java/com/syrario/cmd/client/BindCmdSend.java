/*
 * Sends a bind request under command code 25, built from the "type", "id" and "account" extras of
 * the intent given to the constructor.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BindReqMsg;
import com.syrario.util.LogUtil;

/**
 * bind command send to server
 *
 */
public class BindCmdSend extends CmdClientHelper {

	public BindCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// A missing "type" extra becomes 0; missing string extras arrive as null and are passed to
		// BindReqMsg as they are.
		byte type = intent.getByteExtra("type", (byte) 0);
		String id = intent.getStringExtra("id");
		String userName = intent.getStringExtra("account");

		BindReqMsg msg = new BindReqMsg(type, id, userName);
		super.send(25, msg);
		LogUtil.v("25 sendMsg: " + msg.toString());
	}
}
