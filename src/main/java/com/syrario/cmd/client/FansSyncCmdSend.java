/*
 * Sends the fans list sync request (command 403), paging from a start id taken from the intent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.FansSyncReqMsg;
import com.syrario.util.LogUtil;

/**
 * 403公命令发送包
 * @ClassName: FansSyncCmdSend 
 */
public class FansSyncCmdSend extends CmdClientHelper {

	public FansSyncCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// A missing start_id becomes 0.
		long start_id = intent.getLongExtra("start_id", 0);

		// The second argument is fixed at 36 on every call. Only start_id changes with the intent.
		FansSyncReqMsg sendMsg = new FansSyncReqMsg(start_id, 36);
		super.send(403, sendMsg);

		LogUtil.v(403
				+ "sendMsg:" + sendMsg.toString());
	}
}
