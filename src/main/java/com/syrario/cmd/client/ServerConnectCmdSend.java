/*
 * Sends an argument-less ServerConnectReqMsg under code 19 and logs it. The intent is not read,
 * and the send result is not checked.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ServerConnectReqMsg;
import com.syrario.util.LogUtil;

/**
 * 服务器连接请求处理业务类
 */
@SuppressWarnings("unused")
public class ServerConnectCmdSend extends CmdClientHelper {

	public ServerConnectCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		ServerConnectReqMsg sendMsg = new ServerConnectReqMsg();
		super.send(19, sendMsg);
		LogUtil.v(19 + " sendMsg: " + sendMsg.toString());
	}
}
