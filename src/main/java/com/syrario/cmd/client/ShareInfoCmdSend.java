/*
 * Sends command 1303 for one share, using the share id from the intent and a constant byte of 1.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareInfoReqMsg;
import com.syrario.util.LogUtil;

public class ShareInfoCmdSend extends CmdClientHelper{

	public ShareInfoCmdSend(Context mContext,Intent intent) {
		super(mContext,intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		// Nothing checks share_id here, so a missing extra sends 0.
		ShareInfoReqMsg msgBody = new ShareInfoReqMsg(shareId,(byte)1);
		super.send(1303, msgBody);
		LogUtil.v(1303+" sendMsg: "+msgBody.toString());
	}

}
