/*
 * Rebroadcasts a bump-intercept notice, passing on the user id, type and event without validating
 * or storing them.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.BumpInterceptRspMsg;

public class BumpInterceptCmdReceive extends CmdServerHelper {
	
	public BumpInterceptCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BumpInterceptRspMsg msg = (BumpInterceptRspMsg)message.getMessage();
		Intent intent = new Intent("cn.syrario.action.bump.intercept")
				.putExtra("user_id", msg.getUserId())
				.putExtra("type", msg.getType())
				.putExtra("event", msg.getEvent());
		// No call or session state is consulted, so every such message produces a broadcast.
		mContext.sendBroadcast(intent);
	}
}
