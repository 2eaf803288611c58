/*
 * Requests details for one gift (command 815), using the gift id from the intent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.GiftInfoReqMsg;
import com.syrario.util.LogUtil;

/**
 * 815公命令发送包
 * 
 * @ClassName: GiftInfoCmdSend
 */
public class GiftInfoCmdSend extends CmdClientHelper {

	public GiftInfoCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// No validation follows. A missing gift_id sends a request for id 0.
		int gift_id = intent.getIntExtra("gift_id", 0);

		GiftInfoReqMsg sendMsg = new GiftInfoReqMsg(gift_id);
		super.send(815, sendMsg);

		LogUtil.v(815 + "sendMsg:"
				+ sendMsg.toString());
	}
}
