/*
 * Sends the email-based password recovery request for the account last entered on the
 * find-password screen. The account comes from ShareData and the client id from PtyService. A type
 * byte is derived from the account text, and the request goes out under command 8.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.data.ShareData;
import com.syrario.packet.client.EmailFindPasswordReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

public class EmailFindPasswordCmdSend extends CmdClientHelper{

	public EmailFindPasswordCmdSend(Context context,Intent intent){
		super(context,intent);
	}

	@Override
	public void send() {
		String client_id = PtyService.getClientId();
		String mobile = ShareData.getLastestFindPasswordAccount();
		// The account type is worked out from the account text by CommonUtil.
		byte type = CommonUtil.judgeAccountType(mobile).getValue();
		
		// Both the account and the client id must be non-empty. If either is missing, an error is
		// logged and no request is sent.
		if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(client_id)) {
			LogUtil.e("EmailFindPasswordCmdSend:param is null");
			return;
		}
		EmailFindPasswordReqMsg sendMsg = new EmailFindPasswordReqMsg(type,mobile,client_id);
		super.send(8, sendMsg);

		LogUtil.v(8
				+ " sendMsg: " + sendMsg.toString());
	}

}
