/*
 * Sends the gift box request (command 813), which has no fields. If sending fails, it clears the
 * shared gift-box syncing flag and reports the error.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.data.ShareData;
import com.syrario.packet.client.GiftBoxReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 813公命令发送包
 * 
 * @ClassName: GiftBoxCmdSend
 */
public class GiftBoxCmdSend extends CmdClientHelper {

	public GiftBoxCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		GiftBoxReqMsg sendMsg = new GiftBoxReqMsg();
		int ret = super.send(813, sendMsg);

		LogUtil.v(813 + " sendMsg: "
				+ sendMsg.toString());
		// On a non-zero result, the flag in ShareData is set back to false before netError runs.
		if (ret != 0) {
			ShareData.setGiftBoxSyncing(false);
			ShareOperate.netError(mContext, ret, "", "");
		}
	}
}
