/*
 * Requests shares posted by one user with command 1315. The user id, start id and count are all
 * read from the intent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareOfUserReqMsg;
import com.syrario.util.LogUtil;

public class ShareOfUserCmdSend extends CmdClientHelper {

	public ShareOfUserCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareUserId = intent.getIntExtra("user_id", 0);
		long startId = intent.getLongExtra("start_id", 0);
		int num = intent.getIntExtra("num", 0);

		// Unlike the share list, the count here comes from the caller, so a missing num sends 0.
		// The trailing byte is always 1.
		ShareOfUserReqMsg msgBody = new ShareOfUserReqMsg(shareUserId, startId, num, (byte) 1);
		super.send(1315, msgBody);
		LogUtil.v(1315 + "sendMsg:" + msgBody.toString());
	}

}
