/*
 * Requests one user's gifts with command 818. The send is skipped when CommonUtil.isNotUserId
 * rejects the user id.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.UserGiftsReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

public class UserGiftsCmdSend extends CmdClientHelper {

	public UserGiftsCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int userId = intent.getIntExtra("user_id", 0);
		int num = intent.getIntExtra("num", 0);
		// A missing user_id becomes 0 before this check runs. num is passed on with no check at
		// all.
		if (CommonUtil.isNotUserId(userId)) {
			return;
		}
		UserGiftsReqMsg msgBody = new UserGiftsReqMsg(userId, num);
		super.send(818, msgBody);
		LogUtil.v(818 + " sendMsg: " + msgBody.toString());
	}
}
