/*
 * Sends a gift (command 801) from five intent extras. The request is dropped when the user id
 * fails CommonUtil.isNotUserId or when the gift id or count is 0. A failed send is reported
 * through netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.GiftReqMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 801共命令发送包
 * 
 * @ClassName: GiftCmdSend
 */
public class GiftCmdSend extends CmdClientHelper {

	public GiftCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// Absent extras default to 0. So an intent without "num" or "gift_id" fails the check
		// below and nothing is sent.
		long id = intent.getLongExtra("id", 0);
		int userId = intent.getIntExtra("user_id", 0);
		int gift_id = intent.getIntExtra("gift_id", 0);
		int num = intent.getIntExtra("num", 0);
		byte type = intent.getByteExtra("type", (byte) 0);

		// Only 0 is rejected for gift_id and num. Other values, including negative ones, pass on
		// to the request.
		if (CommonUtil.isNotUserId(userId) || gift_id == 0 || num == 0) {
			return;
		}

		GiftReqMsg sendMsg = new GiftReqMsg(id, userId, gift_id, num, type);
		int ret = super.send(801, sendMsg);

		LogUtil.v(801 + " sendMsg:"
				+ sendMsg.toString());
		// A non-zero send result triggers netError with empty strings.
		if(ret != 0){
			ShareOperate.netError(mContext, ret,"","");
		}
	}

}
