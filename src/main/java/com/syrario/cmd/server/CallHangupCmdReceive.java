/*
 * Ends the current call when the server reports a hangup from the other user. Invalid ids, or a
 * call other than the current server call, are ignored. Otherwise a connected call is logged to
 * chat history as read, the audio or video handler is stopped to match the call type,
 * CallManager's call is stopped and a hangup broadcast is sent.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.CallAudioHandler;
import com.syrario.core.CallVideoHandler;
import com.syrario.data.enumeration.ChatStatus;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.CallHangupRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.MessageUtil;
import com.syrario.util.StringUtils;

/**
 * 常规主动挂断响应
 */
public class CallHangupCmdReceive extends CmdServerHelper {

	public CallHangupCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallHangupRspMsg msg = ((CallHangupRspMsg)message.getMessage());
		
		int userId = msg.getSourceUserId();
		long callId = msg.getCallId();
		
		if(CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId)
				|| CallManager.isNotCurrentServerCall(callId)) {
			return;
		}
		
		//已接通的通话记入聊天记录
		if(CallManager.isCalling()) {
			UserInfo user = new UserDataProvider(mContext).find(CallManager.getCurrentUserId());
			// A peer with no stored name is named by the id, as the conversation list does.
			String name = user == null ? "" : user.getName();
			MessageUtil.addCallMessage(mContext, CallManager.getCurrentUserId(),
					StringUtils.isEmpty(name) ? String.valueOf(CallManager.getCurrentUserId()) : name,
					ChatStatus.STATUS_READ);
		}
		
		// Both media checks require isCalling, so media is stopped only for connected calls, while
		// stopCall below runs for every accepted hangup.
		if(CallManager.isCalling() && CallManager.isAudio()) {
			CallAudioHandler.instance().stopAudioCall(mContext, 0L, callId);
		}
		if(CallManager.isCalling() && CallManager.isVideo()) {
			CallVideoHandler.instance().stopVideoCall(0L, callId);
		}
		CallManager.stopCall(0L, callId);
		
		//广播挂断消息
		Intent intent = new Intent();
		intent.setAction("cn.syrario.action.call.hangup");
		intent.putExtra("call_id", callId);
		mContext.sendBroadcast(intent);
	}
}
