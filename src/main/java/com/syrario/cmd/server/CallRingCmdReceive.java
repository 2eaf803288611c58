/*
 * Handles an incoming call on the callee side. After checking the caller id and call id, it either
 * replies busy when another call is active, or starts ringing. When ringing, it stores the caller
 * as a stranger, sends ring feedback, and broadcasts the call details, restricted to this app's
 * package.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.CallRingRspMsg;
import com.syrario.spell.Spell;
import com.syrario.util.CommonUtil;

/**
 * 来电 (被叫端)
 */
public class CallRingCmdReceive extends CmdServerHelper {

	public CallRingCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallRingRspMsg msg = ((CallRingRspMsg) message.getMessage());

		int userId = msg.getSourceUserId();
		long callId = msg.getCallId();
		// If CommonUtil rejects the caller id or the call id, the ring is dropped without any busy
		// or feedback reply, so the caller hears nothing back from this side.
		if (CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId)) {
			return;
		}

		//已在另一路呼叫中: 回复忙线
		if (CallManager.getCurrentCallId() != 0) {
			// Busy reply 212 goes back for the new call id while the current call keeps running.
			// Ringing, the contact save and the broadcast are all skipped.
			sendCommand(212, userId, callId);
			return;
		}

		// Ringing is registered before feedback 204 and before the broadcast. So CallManager
		// already holds this call id when the ring UI receives the intent, and a second ring
		// arriving meanwhile gets the busy reply above.
		CallManager.startRing(callId, userId, msg.getCallType());

		//保存主叫昵称
		String name = msg.getSourceName();
		new UserDataProvider(mContext).addStranger(userId, name,
				Spell.getFullSpell(name).toLowerCase(),
				Spell.getFullFirstSpell(name).toLowerCase());

		//振铃反馈, 通知主叫
		sendCommand(204, userId, callId);

		//广播来电
		Intent intent = new Intent("cn.syrario.action.video.dialup")
				.putExtra("call_id", callId)
				.putExtra("user_id", userId)
				.putExtra("type", msg.getCallType())
				.putExtra("name", name)
				.putExtra("stream_url_live", msg.getLiveStreamUrl())
				.putExtra("stream_url_push", msg.getPushStreamUrl())
				.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * Broadcasts the reply command with the user id and call id under the service action. No
	 * package is set on this intent, unlike the call broadcast.
	 */
	private void sendCommand(int command, int userId, long callId) {
		Intent intent = new Intent("cn.syrario.action.service")
				.putExtra("command", command)
				.putExtra("user_id", userId)
				.putExtra("call_id", callId);
		mContext.sendBroadcast(intent);
	}
}
