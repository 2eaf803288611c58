/*
 * Requests the gift menu (command 807) with a message that has no fields. If the base send returns
 * non-zero, the failure goes to ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.GiftsMenuReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 807公命令发送包
 * 
 * @ClassName: GiftMenuCmdSend
 */
public class GiftMenuCmdSend extends CmdClientHelper {

	public GiftMenuCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		GiftsMenuReqMsg sendMsg = new GiftsMenuReqMsg();
		int ret = super.send(807, sendMsg);

		LogUtil.v(807 + " sendMsg: "
				+ sendMsg.toString());
		// Zero counts as success. Any other code is reported.
		if(ret != 0){
			ShareOperate.netError(mContext, ret,"","");
		}
	}
}
