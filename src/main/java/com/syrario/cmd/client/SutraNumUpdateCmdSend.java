/*
 * Sends command 1405 carrying one sutra id from the intent, then logs the message.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.SutraNumUpdateReqMsg;
import com.syrario.util.LogUtil;

public class SutraNumUpdateCmdSend extends CmdClientHelper{

	public SutraNumUpdateCmdSend(Context mContext,Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		int sutraId = intent.getIntExtra("sutra_id", 0);
		// Only the id is sent. A missing sutra_id extra becomes 0 and still goes out.
		SutraNumUpdateReqMsg msgBody = new SutraNumUpdateReqMsg(sutraId);
		
		super.send(1405, msgBody);
		LogUtil.v(1405+" sendMsg: "+msgBody.toString());
	}

}
