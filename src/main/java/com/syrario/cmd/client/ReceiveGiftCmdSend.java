/*
 * Reads the "id" extra as a long, wraps it in a ReceiveGiftReqMsg and sends it under code 817. It
 * does not check the id, so an absent extra sends 0.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ReceiveGiftReqMsg;
import com.syrario.util.LogUtil;

/**
 * 接收礼物cmd处理类</p>
 */

public class ReceiveGiftCmdSend extends CmdClientHelper {

	public ReceiveGiftCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long sgrId = intent.getLongExtra("id", 0);
		ReceiveGiftReqMsg sendMsg = new ReceiveGiftReqMsg(sgrId);
		super.send(817, sendMsg);
		// The log is written after the send whether or not it succeeded.
		LogUtil.v(817 + " sendMsg: " + sendMsg.toString());
	}
}
