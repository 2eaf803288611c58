/*
 * Handles the server's reply to a friend deletion. On status 1 it removes the user from local
 * friends and requests a user-info sync. It then broadcasts the raw status as "result", with the
 * user id, whatever the outcome.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.FriendDeleteRspMsg;
import com.syrario.util.ShareOperate;

public class FriendDeleteCmdReceive extends CmdServerHelper {

	public FriendDeleteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendDeleteRspMsg msg = (FriendDeleteRspMsg) message.getMessage();
		// Only status 1 counts as success; any other value leaves local data untouched.
		boolean success = msg.getStatus() == 1;
		if(success) {
			FriendDataProvider dataProvider = new FriendDataProvider(mContext);
			dataProvider.delete(msg.getDestUserId());
			
			ShareOperate.userInfoSync(mContext, msg.getDestUserId(), (short)0, (byte)1);
		}
		Intent intent = new Intent("cn.syrario.delete.friend");
		intent.putExtra("result", msg.getStatus());
		intent.putExtra("user_id", msg.getDestUserId());
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

}
