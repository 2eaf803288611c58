/*
 * Same shape as ChannelRoomCmdSend, but under command code 1001 with a ChannelSingleReqMsg. It
 * uses the flag, "category_id" and "start_id" from the intent, plus the fixed value 6.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ChannelSingleReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * get the single's channel siteList command member
 *
 */
public class ChannelSingleCmdSend extends CmdClientHelper {

	public ChannelSingleCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// Missing extras give flag 1, category 0 and start id 0.
		byte flag = intent.getByteExtra("flag", (byte) 1);
		int category = intent.getIntExtra("category_id", 0);
		long startId = intent.getLongExtra("start_id", 0);

		ChannelSingleReqMsg msg = new ChannelSingleReqMsg(flag, category, startId, 6);
		int status = super.send(1001, msg);

		LogUtil.v("1001sendMsg:" + msg.toString());

		// Only a nonzero status from the helper's send reaches ShareOperate.netError; status 0
		// ends the method with no further action.
		if (status != 0)
			ShareOperate.netError(mContext, status, "", "");

	}
}
