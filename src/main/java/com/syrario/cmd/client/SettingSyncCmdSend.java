/*
 * Sends an argument-less SettingSyncReqMsg under code 505 and logs it. The intent is not read, and
 * the send result is ignored.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.SettingSyncReqMsg;
import com.syrario.util.LogUtil;

/**
 * 同步个人信息</p>
 */

@SuppressWarnings("unused")
public class SettingSyncCmdSend extends CmdClientHelper{

	public SettingSyncCmdSend(Context mContext, Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		SettingSyncReqMsg sendMsg = new SettingSyncReqMsg();
		super.send(505,sendMsg);
		LogUtil.v(505 + "sendMsg:"+sendMsg.toString());
	}
}
