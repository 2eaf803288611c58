/*
 * Sends command 417 with the friend id taken from the intent's "user_id" extra.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.FriendAddPassedReqMsg;
import com.syrario.util.LogUtil;

/**
 * 417公命令发送包
 * 
 * @ClassName: FriendAddPassedCmdSend
 */
public class FriendAddPassedCmdSend extends CmdClientHelper {

	public FriendAddPassedCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// The default here is 1, not 0. An intent without user_id still sends a request, for id 1.
		int friendId = intent.getIntExtra("user_id", 1);
		FriendAddPassedReqMsg sendMsg = new FriendAddPassedReqMsg(friendId);
		super.send(417, sendMsg);

		LogUtil.v(417 + " sendMsg: "
				+ sendMsg.toString());
	}

}
