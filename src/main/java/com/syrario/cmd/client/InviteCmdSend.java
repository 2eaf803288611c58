/*
 * Sends request 55 to have the server deliver an invitation to the account taken from the intent.
 * An empty account sends nothing, and a non-zero status from the base send is reported through
 * ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.InviteReqMsg;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * 55 邀请短信: 由服务器向手机号(或邮箱)发送邀请
 */
public class InviteCmdSend extends CmdClientHelper {

	public InviteCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		String account = intent.getStringExtra("account");
		if (StringUtils.isEmpty(account)) {
			return;
		}
		// A missing account_type or invite_type extra becomes 0 in the request.
		InviteReqMsg msg = new InviteReqMsg(intent.getByteExtra("account_type", (byte) 0),
				intent.getByteExtra("invite_type", (byte) 0), account);
		int status = super.send(55, msg);
		if (status != 0) {
			ShareOperate.netError(mContext, status, "", "");
		}
	}
}
