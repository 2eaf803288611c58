/*
 * Passes the server's accept notice for a call on as a broadcast with the accepting user and the
 * call id, after two filters.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.CallAcceptRspMsg;

/**
 * 路由器完成接听返回
 */
public class CallAcceptCmd extends CmdServerHelper {

	public CallAcceptCmd(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallAcceptRspMsg msg = ((CallAcceptRspMsg)message.getMessage());
		
		int userId = msg.getSourceUserId();
		long callId = msg.getCallId();
		
		//非当前服务器呼叫
		if(CallManager.isNotCurrentServerCall(callId)) {
			return;
		}
		
		//非法数据
		if(CallManager.isCurrentServerCall(callId) && CallManager.isCalling()) {
			return;
		}

		Intent intent = new Intent("cn.syrario.action.call.accept");
		intent.putExtra("user_id", userId);
		intent.putExtra("call_id", callId);
		mContext.sendBroadcast(intent);
	}
	
}
