/*
 * Sends the code the user entered for mobile verification with command 514. The number carries the
 * same "+86-" prefix that the verify request adds.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.VerifyMobileResultReqMsg;
import com.syrario.util.LogUtil;

public class VerifyMobileResultCmdSend extends CmdClientHelper {

	public VerifyMobileResultCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String code = intent.getStringExtra("rancode");
		String mobile = "+86-" + intent.getStringExtra("mobile");

		// Neither rancode nor mobile is checked, so whatever the intent holds is sent.
		VerifyMobileResultReqMsg msguBody = new VerifyMobileResultReqMsg(code,
				mobile);
		super.send(514, msguBody);
		LogUtil.v(514 + " sendMsg: "
				+ msguBody.toString());
	}

}
