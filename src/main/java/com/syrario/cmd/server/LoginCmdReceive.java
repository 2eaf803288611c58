/*
 * Handles a login reply. When the status equals the Success value, it stores the token user id,
 * token code and DES key in PacketDigest, then opens the long connection to the returned ip.
 * Status, type and nickname are broadcast whether or not login succeeded.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.enumeration.LoginStatuses;
import com.syrario.packet.Message;
import com.syrario.packet.server.LoginRspMsg;

public class LoginCmdReceive extends CmdServerHelper {

	public LoginCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		LoginRspMsg msg = (LoginRspMsg) message.getMessage();
		// Any status other than the Success value leaves the stored auth and the connection as
		// they were.
		boolean result = msg.getStatus() == LoginStatuses.Success.getValue();
		if (result) {
			PacketDigest digest = PacketDigest.instance();
			digest.saveAuth(msg.getTokenUserId(), msg.getTokenCode(),
					msg.getDesKey());
			MessageCenter.instance().longConnect(msg.getIp());
		}
		Intent intent = new Intent("cn.syrario.action.login");
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("type", msg.getType());
		intent.putExtra("name", msg.getNickname());
		mContext.sendBroadcast(intent);
	}
}
