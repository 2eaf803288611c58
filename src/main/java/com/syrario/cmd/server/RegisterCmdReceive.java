/*
 * Handles a registration reply. On status 1 it saves the token user id, token code and DES key,
 * then opens the long connection to the returned ip. Status and user id are broadcast whether it
 * succeeded or failed.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.packet.Message;
import com.syrario.packet.server.RegisterRspMsg;
import com.syrario.util.LogUtil;

/**
 * 用户注册命令响应
 * */
public class RegisterCmdReceive extends CmdServerHelper {
	public RegisterCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RegisterRspMsg msg = (RegisterRspMsg) message.getMessage();
		byte status = msg.getStatus();
		LogUtil.v(" ---- register status -----" + status);

		PacketDigest packetDigest = PacketDigest.instance();
		// 注册成功保存授权数据
		if (status == 1) {
			packetDigest.saveAuth(msg.getTokenUserId(), msg.getTokenCode(),
					msg.getDesKey());
			MessageCenter.instance().longConnect(msg.getIp());
		}

		// 成功或失败均发送广播
		notification(status, packetDigest.getUserId());
	}

	private void notification(byte status, int userId) {
		Intent intent = new Intent("cn.syrario.action.register");
		intent.putExtra("status", status);
		intent.putExtra("user_id", userId);
		mContext.sendBroadcast(intent);
	}
}
