/*
 * Sends command 1307 with an array of share ids from the intent. It does nothing when that array
 * is missing or empty.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareStatisticsReqMsg;
import com.syrario.util.LogUtil;

public class ShareStatisticsCmdSend extends CmdClientHelper {

	public ShareStatisticsCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int[] shareId = intent.getIntArrayExtra("share_id");
		// getIntArrayExtra returns null when the extra is absent, so the null test must come
		// before the length test. An empty array is also dropped.
		if (shareId == null || shareId.length == 0) {
			return;
		}
		ShareStatisticsReqMsg msg = new ShareStatisticsReqMsg(shareId);
		super.send(1307, msg);
		LogUtil.v(1307 + " sendMsg:" + msg.toString());

	}

}
