/*
 * Relays the status of a phone-based password recovery reply in a broadcast and changes no local
 * state.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.MobileFindPasswordRspMsg;

public class MobileFindPasswordCmdReceive extends CmdServerHelper {

	public MobileFindPasswordCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		MobileFindPasswordRspMsg msg = (MobileFindPasswordRspMsg) message
				.getMessage();
		Intent intent = new Intent("cn.syrario.action.password.find.phone");
		// The status is sent under the key "result", so listeners must read that key rather than
		// "status".
		intent.putExtra("result", msg.getStatus());
		mContext.sendBroadcast(intent);

	}

}
