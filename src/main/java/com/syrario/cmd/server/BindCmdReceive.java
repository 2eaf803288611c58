/*
 * Turns a bind reply into a broadcast that carries its status, type and id; nothing is stored
 * locally.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.BindRspMsg;

public class BindCmdReceive extends CmdServerHelper {
				
	public BindCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		BindRspMsg msg = (BindRspMsg)message.getMessage();
		Intent intent = new Intent("cn.syrario.action.bind")
			.putExtra("status", msg.getStatus())
			.putExtra("type", msg.getType())
			.putExtra("id", msg.getId());
		// The broadcast is sent whatever the status, so receivers must tell success from failure
		// by the status extra.
		mContext.sendBroadcast(intent);
	}
}
