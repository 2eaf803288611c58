/*
 * Turns the server's reply to a settings save into a boolean broadcast. result is true only when
 * the status equals 1, so any other code reads as failure and the exact value is not passed on.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.SettingSaveRspMsg;

/**
 * 设置保存接收响应
 * 
 *
 */
public class SettingSaveCmdReceive extends CmdServerHelper {

	public SettingSaveCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		
		SettingSaveRspMsg ssrpm = (SettingSaveRspMsg) message.getMessage();
		
		Intent intent=new Intent("cn.syrario.action.setting.modify");
		intent.putExtra("result", ssrpm.getStatus() == 1);
		mContext.sendBroadcast(intent);
		
	}


}
