/*
 * Starts mobile verification with command 512. It sends the service's client id together with the
 * number from the intent, prefixed with "+86-".
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.VerifyMobileReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

public class VerifyMobileCmdSend extends CmdClientHelper {

	public VerifyMobileCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		// The prefix is added before any check runs. Only the client id is validated: an empty id
		// logs an error and returns without sending.
		String mobile = "+86-" + intent.getStringExtra("mobile");
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("VerifyMobileCmdSend:param is null");
			return;
		}
		VerifyMobileReqMsg msgBody = new VerifyMobileReqMsg(clientId, mobile);
		super.send(512, msgBody);
		LogUtil.v(512 + " sendMsg: " + msgBody.toString());
	}

}
