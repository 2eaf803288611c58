/*
 * Handles the server's answer to an inviter request. On status 1 it records the inviter id in the
 * local user store and starts a user info sync for the logged-in user. The status is broadcast in
 * every case, so listeners hear about failures too.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.InviterRspMsg;
import com.syrario.util.ShareOperate;

public class InviterCmdReceive extends CmdServerHelper {

	public InviterCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		InviterRspMsg msg = (InviterRspMsg) message.getMessage();
		int inviterId = msg.getInviterId();
		// Only status 1 changes local data; any other value goes straight to the broadcast.
		if (1 == msg.getStatus()) {
			UserDataProvider ud = new UserDataProvider(mContext);
			ud.addInviter(inviterId);
			ShareOperate.userInfoSync(mContext, PacketDigest.instance()
					.getUserId(), (short) 0, (byte) 1);
		}
		Intent intent = new Intent("cn.syrario.action.inviter");
		intent.putExtra("status", msg.getStatus());
		mContext.sendBroadcast(intent);
	}
}
