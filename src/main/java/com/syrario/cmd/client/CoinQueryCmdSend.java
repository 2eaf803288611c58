/*
 * Sends a CoinQueryReqMsg built with no arguments under command code 520 and logs it; no intent
 * extras are read.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.CoinQueryReqMsg;
import com.syrario.util.LogUtil;

/**
 * coin query command member
 *
 */
public class CoinQueryCmdSend extends CmdClientHelper {

	public CoinQueryCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		CoinQueryReqMsg msg = new CoinQueryReqMsg();
		super.send(520, msg);
		LogUtil.v(String.valueOf(520) + " sendMsg: " + msg.toString());
	}

}
