/*
 * Sends a ChannelStarReqMsg under command code 1007 built from the "flag" and "start_id" extras
 * plus the fixed value 36. A nonzero send status is reported through ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ChannelStarReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * get the star's channel siteList command member
 *
 */
public class ChannelStarCmdSend extends CmdClientHelper {

	public ChannelStarCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		byte flag = intent.getByteExtra("flag", (byte) 1);
		// Read from the "start_id" extra with default 0; this request carries no category, unlike
		// the room and single channel requests.
		long star = intent.getLongExtra("start_id", 0);

		ChannelStarReqMsg msg = new ChannelStarReqMsg(flag, star, 36);
		int status = super.send(1007, msg);

		LogUtil.v("1007sendMsg:" + msg.toString());

		if (status != 0)
			ShareOperate.netError(mContext, status, "", "");

	}
}
