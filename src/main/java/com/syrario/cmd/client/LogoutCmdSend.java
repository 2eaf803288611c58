/*
 * Sends the logout request (command 10) with the current user id from PacketDigest and the client
 * id from PtyService. Failures are reported via netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.PacketDigest;
import com.syrario.packet.client.LogoutReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

public class LogoutCmdSend extends CmdClientHelper{

	public LogoutCmdSend(Context context,Intent intent){
		super(context,intent);
	}

	@Override
	public void send() {
		// The user id is read from the PacketDigest singleton rather than from the intent.
		int userId = PacketDigest.instance().getUserId();
		String client_id = PtyService.getClientId();
		
		// Only the client id is checked. The user id is sent whatever its value.
		if (StringUtils.isEmpty(client_id)) {
			LogUtil.e("LogoutCmdSend:param is null");
			return;
		}
		
		LogoutReqMsg sendMsg = new LogoutReqMsg(userId, client_id);
		int ret = super.send(10, sendMsg);

		LogUtil.v(10
				+ " sendMsg: " + sendMsg.toString());
		// A non-zero result from send is passed to ShareOperate.netError.
		if(ret != 0){
			ShareOperate.netError(mContext, ret,"","");
		}
	}

}
