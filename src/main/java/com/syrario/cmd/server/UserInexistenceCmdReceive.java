/*
 * Turns a server notice about a nonexistent user into a local broadcast. It copies the command the
 * notice refers to, the account type, the account and the attached data into the intent extras
 * unchanged.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.UserInexistenceRspMsg;

public class UserInexistenceCmdReceive extends CmdServerHelper {

	public UserInexistenceCmdReceive(Context mContext, Message message) {
		super(mContext, message);
		
	}

	@Override
	public void receive() {
		UserInexistenceRspMsg msg = (UserInexistenceRspMsg)message.getMessage();
		Intent intent = new Intent("cn.syrario.action.inexistence");
		intent.putExtra("command", msg.getDestCommand());
		intent.putExtra("account_type", msg.getAccountType());
		intent.putExtra("account", msg.getAccount());
		intent.putExtra("jdata", msg.getData());
		mContext.sendBroadcast(intent);
	}
	
}
