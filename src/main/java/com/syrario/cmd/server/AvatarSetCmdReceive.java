/*
 * Handles the server's reply to an avatar change. Only a reply with status 1, type 1 and a
 * non-empty URL writes the URL into the user table. A broadcast carrying the status byte goes out
 * in every case, so listeners also hear about failures.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.AvatarSetRspMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

public class AvatarSetCmdReceive extends CmdServerHelper {
	
	public AvatarSetCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		AvatarSetRspMsg msg = ((AvatarSetRspMsg)message.getMessage());
		byte status = msg.getStatus();
		if(status == 1 && msg.getType() == 1 && StringUtils.isNotEmpty(msg.getAvatar())) {
			LogUtil.v("-----set avatar url----" + msg.getAvatar());
			//如果头像URL不为空：就保存进数据库
			UserDataProvider userProvider = new UserDataProvider(mContext);
			// The row is keyed by the session's own user id, so the reply is always applied to the
			// logged-in user.
			int userId = PacketDigest.instance().getUserId();
			userProvider.setColumnInfo(userId, "avatar", msg.getAvatar());
		}
		mContext.sendBroadcast(new Intent("cn.syrario.action.avatar.setting")
				.putExtra("status", status));				
	}
}
