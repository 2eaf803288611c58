/*
 * Sends an update check under command code 12. It carries the client id from PtyService, a type
 * byte from the intent, and the version string read through AndroidUtil.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.CheckUpdateReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.AndroidUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * Check update command member
 * 
 * 
 */
public class CheckUpdateCmdSend extends CmdClientHelper {

	public CheckUpdateCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// Neither this value nor the version comes from the intent, so the request depends on
		// PtyService having a client id and on the version lookup returning text.
		String clientId = PtyService.getClientId();
		byte type = intent.getByteExtra("type", (byte) 1);
		String version = AndroidUtil.getAndroidVerSion(mContext);

		// If either string is empty, an error is logged and no message is sent; the type byte
		// falls back to 1 and needs no check.
		if (StringUtils.isEmpty(version) || StringUtils.isEmpty(clientId)) {
			LogUtil.e("CheckUpdateCmdSend:param is null");
			return;
		}

		CheckUpdateReqMsg msg = new CheckUpdateReqMsg(type, clientId, version);
		super.send(12, msg);
		LogUtil.v(String.valueOf(12) + " sendMsg: " + msg.toString());

	}

}
