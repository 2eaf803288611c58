/*
 * Applies a server update to one sutra's count, storing it only on status 1. Every reply is
 * broadcast with its status, sutra id and count.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.SutraInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.SutraNumUpdateRspMsg;

public class SutraNumUpdateCmdReceive extends CmdServerHelper {

	public SutraNumUpdateCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		SutraNumUpdateRspMsg msg = (SutraNumUpdateRspMsg) message.getMessage();
		if (msg.getStatus() == 1) {
			// 更新数据
			new SutraInfoDataProvider(mContext).updateNum(msg.getSutraId(), msg.getNum());
		}
		
		Intent intent = new Intent("cn.syrario.action.sutra.num.update");
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("sutra_id", msg.getSutraId());
		// The count is sent even on failure, so receivers should check status before trusting it.
		intent.putExtra("num", msg.getNum());
		mContext.sendBroadcast(intent);
	}
}
