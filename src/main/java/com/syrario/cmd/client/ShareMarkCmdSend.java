/*
 * Sends the user's score for one share with command 1309. The share id and score are taken from
 * the intent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareMarkReqMsg;
import com.syrario.util.LogUtil;

public class ShareMarkCmdSend extends CmdClientHelper {

	public ShareMarkCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		// A missing my_score extra becomes 0 and is sent as is. Neither value is validated before
		// the message is built.
		byte myScore = intent.getByteExtra("my_score", (byte) 0);

		ShareMarkReqMsg msgBody = new ShareMarkReqMsg(shareId, myScore);
		super.send(1309, msgBody);
		LogUtil.v(1309 + " sendMsg: " + msgBody.toString());
	}
}
