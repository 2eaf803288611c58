/*
 * Handles the server's answer to a dial request. After the ids are validated, it checks that a
 * call is in progress, that the reply belongs to the dial this device started, and that the reply
 * has not already been handled. It then records the success in CallManager, stores the callee as a
 * stranger contact and broadcasts the local call id with the timeout.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.CallDialupResultRspMsg;
import com.syrario.spell.Spell;
import com.syrario.util.CommonUtil;

public class CallDialupResultCmdReceive extends CmdServerHelper {

	public CallDialupResultCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		CallDialupResultRspMsg msg = ((CallDialupResultRspMsg)message.getMessage());

		int userId = msg.getDestUserId();
		long callId = msg.getCallId();
		long localCallId = msg.getLocalCallId();
		String name = msg.getDestName();
		if(CommonUtil.isNotUserId(userId) || CommonUtil.isNotCallId(callId)
				|| CommonUtil.isNotCallId(localCallId)) {
			return;
		}
		
		//合法性检查：状态是否正常，是否为当前触发的呼叫，是否已经处理过此用户的拨号返回结果
		if(CallManager.isIdle() || CallManager.isNotCurrentLocalCall(localCallId)
				|| CallManager.isDailupSuccess(localCallId, userId)) {
			return;
		}
		
		// The success is recorded before the contact write and the broadcast, so a duplicate reply
		// arriving later fails the check above.
		CallManager.setDailupSuccess(callId, userId);
		
		//保存用户昵称
		addUserIfNot(userId, name);
		
		//拨打电话返回
		Intent intent = new Intent("cn.syrario.action.call.dialup.result")
				.putExtra("call_id", localCallId)
				.putExtra("time", msg.getTimeout());
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 添加到陌生人联系人表
	 */
	private void addUserIfNot(int userId, String name) {
		UserDataProvider uprovider = new UserDataProvider(mContext);
		// The name is stored with its full spelling and its initials from Spell, both in lower
		// case.
		uprovider.addStranger(userId,
				name,
				Spell.getFullSpell(name).toLowerCase(),
				Spell.getFullFirstSpell(name).toLowerCase());
	}
}
