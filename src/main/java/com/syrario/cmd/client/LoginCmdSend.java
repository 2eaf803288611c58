/*
 * Builds and sends the login request (command 2). The account comes from the intent's "email"
 * extra and the password from "password". The client id comes from PtyService and the app version
 * from AndroidUtil. A non-zero send result is passed to ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.enumeration.AccountTypes;
import com.syrario.packet.client.LoginReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

public class LoginCmdSend extends CmdClientHelper {

	public LoginCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String mobile = intent.getStringExtra("email");
		String password = intent.getStringExtra("password");
		// The account type is derived from the account text and sent as its byte value.
		AccountTypes type = CommonUtil.judgeAccountType(mobile);
		String version = AndroidUtil.getAndroidVerSion(mContext);
		// Only the version and the client id are checked. The account and password extras go into
		// the request as they are.
		if (StringUtils.isEmpty(version) || StringUtils.isEmpty(clientId)) {
			LogUtil.e("LoginCmdSend:param is null");
			return;
		}

		LoginReqMsg sendMsg = new LoginReqMsg(type.getValue(), mobile,
				clientId, password, version);
		int ret = super.send(2, sendMsg);

		LogUtil.v(2 + " sendMsg: "
				+ sendMsg.toString());
		// For example, a send result of 3 would reach netError as code 3 with empty text
		// arguments.
		if(ret != 0){
			ShareOperate.netError(mContext, ret,"","");
		}
	}

}
