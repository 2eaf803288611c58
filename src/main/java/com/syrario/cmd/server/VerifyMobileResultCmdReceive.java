/*
 * Applies the result of binding a mobile number. On status 1 it records the number and a verified
 * flag for the current user. It then always broadcasts the status and the number.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.MobileVerifyResultRspMsg;
import com.syrario.util.LogUtil;

/**
 * 手机绑定结果包，返回绑定手机
 */
public class VerifyMobileResultCmdReceive extends CmdServerHelper {

	public VerifyMobileResultCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		MobileVerifyResultRspMsg msg = (MobileVerifyResultRspMsg)message.getMessage();
		UserDataProvider userData = new UserDataProvider(mContext);
		// The user id comes from PacketDigest rather than from the reply, so the update targets
		// whichever id PacketDigest currently holds.
		if(msg.getStatus() == 1){
			userData.setColumnInfo(PacketDigest.instance().getUserId(), "mobile", msg.getMobile());
			userData.setColumnInfo(PacketDigest.instance().getUserId(), "mobile_verified", String.valueOf(1));
		}
		LogUtil.v("bind mobile "+msg.getStatus()+msg.getMobile());
		// Sent for failures too, so receivers must check status before trusting mobile.
		Intent intent = new Intent("cn.syrario.verify.mobile.result");
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("mobile", msg.getMobile());
		mContext.sendBroadcast(intent);
	}
	
}
