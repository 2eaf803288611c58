/*
 * Forwards the destination command, destination user id and data from the reply in a broadcast on
 * the notsupport action, so a listener can match the notice to what it sent.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.OppositeSideNonsuportRspMsg;

public class OppositeSideNonsuportCmd extends CmdServerHelper {

	public OppositeSideNonsuportCmd(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		OppositeSideNonsuportRspMsg msg = (OppositeSideNonsuportRspMsg) message
				.getMessage();
		Intent intent = new Intent("cn.syrario.action.notsupport");
		intent.putExtra("command", msg.getDestCommand());
		intent.putExtra("user_id", msg.getDestUserId());
		intent.putExtra("jdata", msg.getData());
		mContext.sendBroadcast(intent);
	}
}
