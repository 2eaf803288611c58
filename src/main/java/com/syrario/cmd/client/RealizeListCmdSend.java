/*
 * Sends the list request for command 1322. It pages from the intent's start id, with the other two
 * arguments fixed at 6 and 1.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RealizeListReqMsg;
import com.syrario.util.LogUtil;

/**
 * 1322公命令发送包
 * 
 * @ClassName: RealizeListCmdSend
 */
public class RealizeListCmdSend extends CmdClientHelper {

	public RealizeListCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// A missing start_id defaults to 0.
		long start_id = intent.getLongExtra("start_id", 0);
		RealizeListReqMsg sendMsg = new RealizeListReqMsg(start_id,6,1);
		// The send result is not checked, so no netError report follows.
		super.send(1322, sendMsg);

		LogUtil.v(1322 + "sendMsg:" + sendMsg.toString());
	}
}
