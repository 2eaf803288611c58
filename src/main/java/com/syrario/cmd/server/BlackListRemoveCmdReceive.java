/*
 * Applies the server's answer to a blacklist-removal request in the same way as the add handler. A
 * status of 1 deletes the target from the local blacklist and requests a user-info sync; any other
 * status leaves local data untouched.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.BlackListRemoveRspMsg;
import com.syrario.util.ShareOperate;

/**
 * 移除黑名单返回
 */
public class BlackListRemoveCmdReceive extends CmdServerHelper {

	public BlackListRemoveCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BlackListRemoveRspMsg msg = (BlackListRemoveRspMsg) message.getMessage();
		boolean aelete = msg.getStatus() == 1;
		if(aelete) {
			new BlacklistDataProvider(mContext).delete(msg.getDestUserId());
			ShareOperate.userInfoSync(mContext,
					msg.getDestUserId(),
					(short) 0,
					(byte) 1);
		}
		// The broadcast follows the delete and carries the raw status, so receivers can tell
		// failure from success.
		Intent intent = new Intent("cn.syrario.remove.blacklist")
				.putExtra("result", msg.getStatus())
				.putExtra("user_id", msg.getDestUserId());
		mContext.sendBroadcast(intent);
	}
}
