/*
 * Checks a connection-status report for a call and broadcasts whether the link succeeded. Reports
 * are dropped if their ids fail CommonUtil's checks, if they belong to a call other than the
 * current server call, or if the call is already connected. A success status marks the call as
 * connected in CallManager before the broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.enumeration.CallConnectStatuses;
import com.syrario.packet.Message;
import com.syrario.packet.server.CallConnectStatusRspMsg;
import com.syrario.util.CommonUtil;

/**
 * 路由器主动连接状态 状态码解析
 */
public class CallConnectStatusCmdReceive extends CmdServerHelper {

	public CallConnectStatusCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallConnectStatusRspMsg msg = ((CallConnectStatusRspMsg)message.getMessage());
		int friendId = msg.getSourceUserId();
		long callId = msg.getCallId();
		byte status = msg.getStatus();
	
		//friendId、callId为非法数据，直接舍弃
		if(CommonUtil.isNotUserId(friendId)
				|| CommonUtil.isNotCallId(callId)) {
			return;
		}
		
		//非当前服务器呼叫
		if(CallManager.isNotCurrentServerCall(callId)) {
			return;
		}
		
		//非法数据
		if(CallManager.isCurrentServerCall(callId) && CallManager.isCalling()) {
			return;
		}
		// Only the Success value counts; every other status byte is reported as result false
		// without changing call state.
		boolean isSuccess = status == CallConnectStatuses.Success.getValue();
		//对方连接成功: 双方已接通
		if(isSuccess) {
			// Once the call is marked connected, later reports for the same call hit the isCalling
			// check above and are discarded.
			CallManager.setCalling();
		}
		sendConnectBroadcast(mContext, callId, isSuccess);
	}

	/**
	 * 发送连接信息广播
	 */
	private void sendConnectBroadcast(Context mContext, long callId, boolean result) {
		Intent intentStatus = new Intent("cn.syrario.action.call.connect.status");
		intentStatus.putExtra("result", result);
		intentStatus.putExtra("call_id", callId);
		mContext.sendBroadcast(intentStatus);
	}
}
