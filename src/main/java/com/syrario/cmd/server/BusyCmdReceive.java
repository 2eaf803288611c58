/*
 * Handles the busy reply for a call. Replies whose call id is not the current server call are
 * dropped. Otherwise a broadcast carries the call id and the responding user's id, and no call
 * state is changed.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.BusyRspMsg;

/**
 * 不方便接听返回
 */
public class BusyCmdReceive extends CmdServerHelper {

	public BusyCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BusyRspMsg msg = (BusyRspMsg) message.getMessage();
		
		//不是当前服务器的CallId，不处理
		if(CallManager.isNotCurrentServerCall(msg.getCallId())) {
			return;
		}
		
		//广播忙线消息
		Intent intent = new Intent("cn.syrario.action.busy")
				.putExtra("call_id", msg.getCallId())
				.putExtra("user_id", msg.getSourceUserId());
		mContext.sendBroadcast(intent);
		
}
	
}
