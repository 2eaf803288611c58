/*
 * Sends a password change (command 507) built from the intent's old and new password extras.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ModifyPasswordReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

public class ModifyPasswordCmdSend extends CmdClientHelper{

	public ModifyPasswordCmdSend(Context context,Intent intent){
		super(context,intent);
	}

	@Override
	public void send() {
		String newPassword = intent.getStringExtra("new_password");
		String oldPassword = intent.getStringExtra("old_password");
		
		// Both passwords must be non-empty. Otherwise the method returns silently, with no log.
		if (StringUtils.isEmpty(newPassword) || 
			StringUtils.isEmpty(oldPassword)) {
			return;
		}
		// The constructor takes the old password first, which is the reverse of the order the
		// extras were read in.
		ModifyPasswordReqMsg sendMsg = new ModifyPasswordReqMsg(oldPassword,newPassword);
		super.send(507, sendMsg);

		LogUtil.v(507
				+ " sendMsg: " + sendMsg.toString());
	}

}
