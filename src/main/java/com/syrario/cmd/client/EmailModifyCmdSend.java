/*
 * Sends a command 516 request carrying the email address from the user's own stored profile.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.client.EmailModifyReqMsg;
import com.syrario.util.LogUtil;

public class EmailModifyCmdSend extends CmdClientHelper{

	public EmailModifyCmdSend(Context context,Intent intent){
		super(context,intent);
	}

	@Override
	public void send() {
		// The address is read from the own-user record through UserDataProvider, so this sender
		// reads no extras from the intent.
		String mobile = new UserDataProvider(mContext).getOwnInfo().getEmail();
		EmailModifyReqMsg sendMsg = new EmailModifyReqMsg(mobile);
		super.send(516, sendMsg);

		LogUtil.v(516
				+ " sendMsg: " + sendMsg.toString());
	}

}
