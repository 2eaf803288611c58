/*
 * Requests details for one sutra with command 1403, using the sutra_id extra.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.SutraInfoReqMsg;
import com.syrario.util.LogUtil;

public class SutraInfoCmdSend extends CmdClientHelper{

	public SutraInfoCmdSend(Context mContext,Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		int sutraId = intent.getIntExtra("sutra_id", 0);
		// There is no range check here, so a missing sutra_id sends 0.
		SutraInfoReqMsg msgBody = new SutraInfoReqMsg(sutraId);
		
		super.send(1403, msgBody);
		LogUtil.v(1403+" sendMsg: "+msgBody.toString());
	}

}
