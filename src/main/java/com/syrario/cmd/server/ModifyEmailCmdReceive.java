/*
 * Reports an email change status, but only when the reply's email matches the email stored in the
 * user's own local record.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ModifyEmailRspMsg;

public class ModifyEmailCmdReceive extends CmdServerHelper {

	public ModifyEmailCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		ModifyEmailRspMsg msg = (ModifyEmailRspMsg) message.getMessage();
		// 数据库
		UserDataProvider dbase = new UserDataProvider(mContext);
		String self_email = dbase.getOwnInfo().getEmail();
		String result_email = msg.getEmail();
		// If the reply's address differs from the stored one, nothing is broadcast and the reply
		// is dropped silently.
		if (self_email.equals(result_email)) {
			mContext.sendBroadcast(new Intent("cn.syrario.action.modify.email")
					.putExtra("status", msg.getStatus()));
		}

	}

}
