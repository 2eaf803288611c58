/*
 * Sends a ChannelRoomReqMsg under command code 1005 with a flag, a category and a start id from
 * the intent, plus the fixed value 6. A nonzero send status is reported through
 * ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ChannelRoomReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * get the room's channel command member
 *
 */
public class ChannelRoomCmdSend extends CmdClientHelper {

	public ChannelRoomCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// Defaults when extras are missing: flag 1, category 0 and start id 0.
		byte flag = intent.getByteExtra("flag", (byte) 1);
		int category = intent.getIntExtra("category_id", 0);
		long startId = intent.getLongExtra("start_id", 0);

		ChannelRoomReqMsg msg = new ChannelRoomReqMsg(flag, category, startId, 6);
		int status = super.send(1005, msg);

		LogUtil.v("1005sendMsg:" + msg.toString());

		// The message is logged before this check, so a failed send still appears in the log.
		if (status != 0)
			ShareOperate.netError(mContext, status, "", "");

	}
}
