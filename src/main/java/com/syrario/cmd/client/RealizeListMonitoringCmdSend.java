/*
 * Sends an empty RealizeListMonitoringReqMsg under code 1324 through the inherited send, then logs
 * it; nothing is read from the intent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RealizeListMonitoringReqMsg;
import com.syrario.util.LogUtil;

/**
 * 客戶端發送执行功能列表监听消息cmd处理类</p>
 */

@SuppressWarnings("unused")
public class RealizeListMonitoringCmdSend extends CmdClientHelper {

	public RealizeListMonitoringCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		RealizeListMonitoringReqMsg sendMsg = new RealizeListMonitoringReqMsg();
		// The int result of the inherited send is dropped here, so a failed send is neither logged
		// nor reported.
		super.send(1324, sendMsg);
		LogUtil.v(1324 + " sendMsg: " + sendMsg.toString());
	}
}
