/*
 * Forwards a ring-feedback notice for the current server call, broadcasting the call id, the
 * responding user and the live and push stream URLs; notices for other calls are dropped.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.CallRingFeedbackRspMsg;

public class CallRingFeedbackCmdReceive extends CmdServerHelper {

	public CallRingFeedbackCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallRingFeedbackRspMsg msg = ((CallRingFeedbackRspMsg)message.getMessage());
		
		if(CallManager.isNotCurrentServerCall(msg.getCallId())) {
			return;
		}
		Intent intent = new Intent("cn.syrario.action.ring.feedback")
			.putExtra("call_id", msg.getCallId())
			.putExtra("user_id", msg.getSourceUserId())
			.putExtra("stream_url_live", msg.getLiveStreamUrl())
			.putExtra("stream_url_push", msg.getPushStreamUrl())
			.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
}
