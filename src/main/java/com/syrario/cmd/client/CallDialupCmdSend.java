/*
 * Places an outgoing call. It starts a local call in CallManager, then sends a CallDialupReqMsg
 * under command code 201 with the local id, the call type, the account type derived from the
 * account string, and the account itself. A nonzero send status is reported through
 * ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.call.CallManager;
import com.syrario.cmd.CmdClientHelper;
import com.syrario.enumeration.AccountTypes;
import com.syrario.enumeration.CallTypes;
import com.syrario.packet.client.CallDialupReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * call dialup command to server
 * 
 */
public class CallDialupCmdSend extends CmdClientHelper {

	public CallDialupCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		String account = intent.getStringExtra("account");

		// When the intent has no "type" extra, the call is started and sent with
		// CallTypes.Unknown.
		byte callType = intent.getByteExtra("type", CallTypes.Unknown.getValue());
		// The dial intent starts the local call (0 while another call is live).
		long calllocalId = StringUtils.isEmpty(account) ? 0 : CallManager.startCall(callType);

		// Returns for an empty account or a zero local id. Because startCall is skipped for an
		// empty account, that case starts no local call.
		if (StringUtils.isEmpty(account) || calllocalId == 0)
			return;

		// CommonUtil.judgeAccountType infers the account type from the account text alone.
		AccountTypes accountType = CommonUtil.judgeAccountType(account);

		// send msg to server
		CallDialupReqMsg msg = new CallDialupReqMsg(calllocalId, callType, accountType.getValue(), account);
		int status = super.send(201, msg);

		if (status != 0)
			ShareOperate.netError(mContext, status, "", "");

		LogUtil.v(String.valueOf(201) + " sendMsg:" + msg.toString());
	}

}
