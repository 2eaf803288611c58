/*
 * Sends command 526 for the user id in the intent. Ids rejected by CommonUtil.isNotUserId are
 * skipped.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.InviterReqMsg;
import com.syrario.util.CommonUtil;

public class InviterCmdSend extends CmdClientHelper {

	public InviterCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		int user_id = intent.getIntExtra("user_id", 0);

		// Covers a missing extra too, since the default is 0. Nothing is logged when the request
		// is skipped.
		if (CommonUtil.isNotUserId(user_id)) {
			return;
		}

		InviterReqMsg sendMsg = new InviterReqMsg(user_id);
		super.send(526, sendMsg);

	}

}
