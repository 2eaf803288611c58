/*
 * Sends the mobile-based password recovery request (command 6) for the account last stored by the
 * find-password flow. The account comes from ShareData and the client id from PtyService, with a
 * type byte derived from the account.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.data.ShareData;
import com.syrario.packet.client.MobileFindPasswordReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

public class MobileFindPasswordCmdSend extends CmdClientHelper{

	public MobileFindPasswordCmdSend(Context context,Intent intent){
		super(context,intent);
	}

	@Override
	public void send() {
		String client_id = PtyService.getClientId();
		String mobile = ShareData.getLastestFindPasswordAccount();
		// CommonUtil classifies the stored account text to produce this type byte.
		byte type = CommonUtil.judgeAccountType(mobile).getValue();
		
		// An empty account or client id is logged as an error, and nothing is sent.
		if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(client_id)) {
			LogUtil.e("MobileFindPasswordCmdSend:param is null");
			return;
		}
		MobileFindPasswordReqMsg sendMsg = new MobileFindPasswordReqMsg(type,mobile,client_id);
		super.send(6, sendMsg);

		LogUtil.v(6
				+ " sendMsg: " + sendMsg.toString());
	}

}
