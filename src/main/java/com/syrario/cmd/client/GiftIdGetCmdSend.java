/*
 * Requests gift ids within a category (command 809), paging from a start id. Both values come from
 * the intent, with a fixed count of 24. A non-zero send result goes to netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.GiftIdGetReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 809共命令发送包
 * 
 * @ClassName: GiftIdGetCmdSend
 */
public class GiftIdGetCmdSend extends CmdClientHelper {

	public GiftIdGetCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// Both extras default to 0 when absent.
		int category_id = intent.getIntExtra("category_id", 0);
		long start_id = intent.getLongExtra("start_id", 0);

		GiftIdGetReqMsg sendMsg = new GiftIdGetReqMsg(category_id, start_id,
				24);
		int ret = super.send(809, sendMsg);

		LogUtil.v(809 + "sendMsg:" + sendMsg.toString());
		// ShareOperate.netError receives the send result code along with two empty strings.
		if (ret != 0) {
			ShareOperate.netError(mContext, ret, "", "");
		}
	}

}
