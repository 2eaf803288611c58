/*
 * Forwards a bump reply to listeners as a broadcast with its status, days, coin and event fields;
 * nothing is stored or checked.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.BumpRspMsg;

public class BumpCmdReceive extends CmdServerHelper {

	public BumpCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BumpRspMsg msg = (BumpRspMsg)message.getMessage();
		Intent intent = new Intent("cn.syrario.action.bump")
			.putExtra("status", msg.getStatus())
			.putExtra("days", msg.getDays())
			.putExtra("coin", msg.getCoin())
			.putExtra("event", msg.getEvent());
			
		// The broadcast is sent for every reply, failed ones included, so receivers must inspect
		// the status extra.
		mContext.sendBroadcast(intent);
	}
}
