/*
 * Sends the delete-friend request (command 407) for the friend id taken from the intent's
 * "user_id" extra.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.FriendDeleteReqMsg;
import com.syrario.util.LogUtil;

/**
 * 407公命令发送包
 * 
 * @ClassName: FriendDeleteCmdSend
 */
public class FriendDeleteCmdSend extends CmdClientHelper {

	public FriendDeleteCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// With no user_id extra, the default id 1 is sent.
		int friendId = intent.getIntExtra("user_id", 1);
		FriendDeleteReqMsg sendMsg = new FriendDeleteReqMsg(friendId);
		super.send(407, sendMsg);

		LogUtil.v(407 + " sendMsg: "
				+ sendMsg.toString());
	}

}
