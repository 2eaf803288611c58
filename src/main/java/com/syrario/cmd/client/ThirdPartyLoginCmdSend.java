/*
 * Logs in through a third-party account with command 22. It combines the service's client id and
 * the app version with the account fields from the intent. When the inherited send returns a
 * nonzero code, that code is passed to ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ThirdPartyLoginReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.AndroidUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

public class ThirdPartyLoginCmdSend extends CmdClientHelper {

	public ThirdPartyLoginCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String vcode = AndroidUtil.getAndroidVerSion(mContext);
		// Both values come from outside the intent. If either is empty, the request is dropped
		// with an error log, and netError is not called.
		if (StringUtils.isEmpty(vcode) || StringUtils.isEmpty(clientId)) {
			LogUtil.e("LoginCmdSend:param is null");
			return;
		}
		byte etype = intent.getByteExtra("etype", (byte) 0);
		byte type = intent.getByteExtra("type", (byte) 0);
		String token = intent.getStringExtra("token");
		String id = intent.getStringExtra("id");
		String name = intent.getStringExtra("name");
		String avatar_url = intent.getStringExtra("avatar_url");
		String sex = intent.getStringExtra("sex");
		ThirdPartyLoginReqMsg msgBody = new ThirdPartyLoginReqMsg(etype, type,
				clientId, vcode, token, id, name, sex, avatar_url);
		// The inherited send returns an int code, and only a nonzero value leads to the error
		// report below.
		int code = super.send(22, msgBody);
		LogUtil.v(22 + " sendMsg: " + msgBody.toString());
		if (code != 0) {
			// Empty strings are passed for the last two arguments.
			ShareOperate.netError(mContext, code, "", "");
		}
	}

}
