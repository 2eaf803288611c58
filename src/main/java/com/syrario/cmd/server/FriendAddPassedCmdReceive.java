/*
 * Handles the server's notice that a friend request was accepted. On status 1 it stores the user
 * as a friend, requests a user-info sync, clears the chat friend status, saves a greeting as a
 * chat record and broadcasts that greeting as a chat message. The final accept broadcast goes out
 * for any status, except when saving the greeting fails and the method returns early.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.FriendAddPassedRspMsg;
import com.syrario.service.CurrentActivity;
import com.syrario.util.MessageUtil;
import com.syrario.util.ShareOperate;

public class FriendAddPassedCmdReceive extends CmdServerHelper{

	public FriendAddPassedCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		FriendAddPassedRspMsg msg = (FriendAddPassedRspMsg) message.getMessage();		
		int userId = msg.getUserId();
		
		if(1 == msg.getStatus()) {			
			
			FriendDataProvider dataProvider = new FriendDataProvider(mContext);
			dataProvider.insert(userId); 			
			ShareOperate.userInfoSync(mContext, msg.getUserId(), (short)0, (byte)1);
			
			ChatDataProvider chatDataProvider = new ChatDataProvider(mContext);
			chatDataProvider.updateFriendStatus(userId, 0);
	
			// isChatNow selects the byte passed after the content: 0 when the check is true and 1
			// otherwise.
			boolean isChatNow = CurrentActivity.isCurrentActivity(2, userId);					
			String content = "现在我们是好友了，经常聊聊吧！";
			long id = MessageUtil.addChatData(mContext, userId, (byte)1, (byte)0, 
		    		(byte)2, userId, (byte)1, 0, content, 
		    		isChatNow ? (byte)0 : (byte)1, System.currentTimeMillis(), (short)0, 0, 0);
	    		
	    	// An id below 1 means the greeting was not stored; returning here also skips the final
	    	// accept broadcast.
	    	if(id < 1) {
	    		return;
	    	}
	    	
	    	Intent chatIntent = new Intent("cn.syrario.action.sms");
	    	chatIntent.putExtra("type", (byte)1);
	    	chatIntent.putExtra("user_id", userId);
	    	chatIntent.putExtra("id", id);
	    	chatIntent.putExtra("play_time", 0);
	    	chatIntent.putExtra("content", content);
	    	chatIntent.putExtra("style", (byte)0);
	    	chatIntent.putExtra("time", System.currentTimeMillis());
	    	chatIntent.putExtra("friend_status", (byte)0);
	    	chatIntent.setPackage(mContext.getPackageName());
	    	mContext.sendBroadcast(chatIntent);			
		}
		
		// Sent for statuses other than 1 as well, so listeners learn of failures too.
		Intent intent = new Intent("cn.syrario.action.friend.add.passed");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("status", msg.getStatus());
		intent.putExtra("user_id", userId);
		mContext.sendBroadcast(intent);
	}

}
