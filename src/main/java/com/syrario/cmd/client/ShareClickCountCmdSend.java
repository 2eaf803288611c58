/*
 * Reports a share click under code 1321 for the "share_id" extra. Ids below 1 are dropped, which
 * includes the default 0 when the extra is missing.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareClickCountReqMsg;
import com.syrario.util.LogUtil;

/**
 * 分享点击量cmd处理类</p>
 */

public class ShareClickCountCmdSend extends CmdClientHelper {

	public ShareClickCountCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		// Negative ids are rejected as well as 0, so only positive ids reach the server.
		if(shareId < 1){
			return;
		}
		ShareClickCountReqMsg sendMsg = new ShareClickCountReqMsg(shareId);
		super.send(1321, sendMsg);
		LogUtil.v(1321 + " sendMsg:" + sendMsg.toString());
	}
}
