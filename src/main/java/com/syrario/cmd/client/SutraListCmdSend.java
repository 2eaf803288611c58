/*
 * Requests a list of sutras with command 1401, paged from the start_id extra.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.SutraListReqMsg;
import com.syrario.util.LogUtil;

public class SutraListCmdSend extends CmdClientHelper{

	public SutraListCmdSend(Context mContext,Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		long startId = intent.getLongExtra("start_id", 0);
		
		// start_id defaults to 0 when absent. The second argument is fixed at 36 for every call.
		SutraListReqMsg msgBody = new SutraListReqMsg(startId, 36);
		super.send(1401, msgBody);
		LogUtil.v(1401 + "sendMsg:"+msgBody.toString());
	}

}
