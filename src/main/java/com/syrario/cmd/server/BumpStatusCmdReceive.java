/*
 * Rebroadcasts a bump-status reply with the same four extras as the bump reply (status, days, coin
 * and event), but under its own action so that listeners can tell the two apart.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.BumpStatusRspMsg;

public class BumpStatusCmdReceive extends CmdServerHelper {

	public BumpStatusCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BumpStatusRspMsg msg = (BumpStatusRspMsg)message.getMessage();
		Intent intent = new Intent("cn.syrario.action.bump.status")
			.putExtra("status", msg.getStatus())
			.putExtra("days", msg.getDays())
			.putExtra("coin", msg.getCoin())
			.putExtra("event", msg.getEvent());
			
		mContext.sendBroadcast(intent);
	}
}
