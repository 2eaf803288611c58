/*
 * Sends a ChannelSingleRecommendReqMsg under command code 1003 that carries only the "category_id"
 * extra.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ChannelSingleRecommendReqMsg;

/**
 * get the single's channel recommend command member
 *
 */
public class ChannelSingleRecommendCmdSend extends CmdClientHelper {

	public ChannelSingleRecommendCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {

		// Defaults to 0 when absent; unlike the other channel commands, the returned status is not
		// checked and nothing is logged.
		int category = intent.getIntExtra("category_id", 0);

		ChannelSingleRecommendReqMsg msg = new ChannelSingleRecommendReqMsg(category);
		super.send(1003, msg);

	}
}
