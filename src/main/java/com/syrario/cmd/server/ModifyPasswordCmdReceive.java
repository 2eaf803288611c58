/*
 * Relays the password change status in a broadcast and stores nothing locally.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.ModifyPasswordRspMsg;

public class ModifyPasswordCmdReceive extends CmdServerHelper {

	public ModifyPasswordCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		ModifyPasswordRspMsg msg = (ModifyPasswordRspMsg) message.getMessage();
		// This action string uses a different prefix from the other receivers, so listeners must
		// register for exactly this value.
		Intent intent = new Intent("cn.syrario.rework.password");
		intent.putExtra("result", msg.getStatus());
		mContext.sendBroadcast(intent);
	}
}
