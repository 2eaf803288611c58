/*
 * Requests offline messages (command 105) starting from the intent's start id.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.OfflineReqMsg;
import com.syrario.util.LogUtil;

/**
 * 105公命令发送包
 * 
 * @ClassName: OfflineMessageCmdSend
 */
public class OfflineMessageCmdSend extends CmdClientHelper {

	public OfflineMessageCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// With no start_id extra, the request starts from 0.
		long startId = intent.getLongExtra("start_id", 0);
		OfflineReqMsg sendMsg = new OfflineReqMsg(startId);
		super.send(105, sendMsg);

		LogUtil.v(105
				+ " sendMsg: " + sendMsg.toString());
	}
}
