/*
 * Requests the shares the user has joined with command 1319, paged from start_id.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareMyJoinReqMsg;
import com.syrario.util.LogUtil;

public class ShareMyJoinCmdSend extends CmdClientHelper {

	public ShareMyJoinCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long startId = intent.getLongExtra("start_id", 0);

		// Only start_id comes from the intent. The second argument is fixed at 36, the same value
		// the sutra list request uses.
		ShareMyJoinReqMsg msgBody = new ShareMyJoinReqMsg(startId, 36);
		super.send(1319, msgBody);
		LogUtil.v(1319 + "sendMsg:" + msgBody.toString());
	}

}
