/*
 * Handles the server's reply to a friend-add request. When the status is 1, it sets the target
 * user's friend status to 0 in chat data. It then broadcasts the status, target user id and
 * account inside the app package, whatever the status.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.FriendAddRspMsg;
import com.syrario.util.LogUtil;

public class FriendAddCmdReceive extends CmdServerHelper{

	public FriendAddCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendAddRspMsg msg = (FriendAddRspMsg) message.getMessage();
		
		LogUtil.v(msg.getStatus()+" status");
		
		int userId = msg.getDestUserId();
		
		// Only status 1 changes stored data; other statuses are still broadcast below.
		if(msg.getStatus() == 1) {			
			ChatDataProvider dataProvider = new ChatDataProvider(mContext);
			dataProvider.updateFriendStatus(userId, 0);
		}
		
		Intent intent = new Intent("cn.syrario.add.friends");
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("user_id", userId);
		intent.putExtra("account", msg.getAccount());
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

}
