/*
 * Reacts to the server's reply to a mobile verification request by broadcasting its status, but
 * only when that status is not 1.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.MobileVerifyRspMsg;

public class VerifyMobileCmdReceive extends CmdServerHelper {

	public VerifyMobileCmdReceive(Context mContext, Message message) {
		super(mContext, message);
		
	}

	@Override
	public void receive() {
		MobileVerifyRspMsg msg = (MobileVerifyRspMsg)message.getMessage();
		// A status of 1 produces no broadcast at all.
		if(msg.getStatus() != 1){
			Intent intent = new Intent("cn.syrario.verify.mobile");
			intent.putExtra("status", msg.getStatus());
			mContext.sendBroadcast(intent);
		}
	}

}
