/*
 * Requests black list entries by sending a BlacklistSyncReqMsg under command code 409, starting
 * from the "start_id" extra, then logs the message.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.BlacklistSyncReqMsg;
import com.syrario.util.LogUtil;

/**
 * blacklist sync command member
 * 
 */
public class BlacklistSyncCmdSend extends CmdClientHelper {

	public BlacklistSyncCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// Defaults to 0 when the caller supplies no start id; the second constructor argument is
		// always the fixed value 36.
		long startId = intent.getLongExtra("start_id", 0);
		BlacklistSyncReqMsg msg = new BlacklistSyncReqMsg(startId, 36);
		super.send(409, msg);
		LogUtil.v("409 sendMsg: " + msg.toString());
	}
}
