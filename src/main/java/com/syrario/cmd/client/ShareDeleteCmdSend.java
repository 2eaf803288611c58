/*
 * Sends a ShareDeleteReqMsg for the "share_id" extra under code 1305 and logs it. The id is not
 * checked, so a missing extra sends 0, and the send result is ignored.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareDeleteReqMsg;
import com.syrario.util.LogUtil;

/**
 * 删除云享cmd</p>
 */

public class ShareDeleteCmdSend extends CmdClientHelper {

	public ShareDeleteCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		ShareDeleteReqMsg sendMsg = new ShareDeleteReqMsg(shareId);
		super.send(1305, sendMsg);
		LogUtil.v(1305 + "sendMsg:" + sendMsg.toString());
	}
}
