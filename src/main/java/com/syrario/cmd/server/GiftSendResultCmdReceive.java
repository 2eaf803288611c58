/*
 * Handles the server's result for a gift this user sent. The status and receiver id are always
 * broadcast. On status 1, the local gift status row named by the echoed local id is set to 2. A
 * money refresh is then chosen by the gift's purchase source, a chat record is added, and the row
 * id is put into the broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.GiftSendResultRspMsg;
import com.syrario.service.CurrentActivity;
import com.syrario.util.LogUtil;
import com.syrario.util.MessageUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.natification.MyNotificationManager;

public class GiftSendResultCmdReceive extends CmdServerHelper{

	public GiftSendResultCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		GiftSendResultRspMsg resultMsg = (GiftSendResultRspMsg) message.getMessage();
		
		byte status = resultMsg.getStatus();
		int userId =resultMsg.getUserId();
		
		LogUtil.v( "-------------receive send gift status----" + status);
		Intent intent = new Intent("cn.syrario.action.gift.send.status");
		
		intent.putExtra("status", status);
		intent.putExtra("user_id", resultMsg.getUserId());
		intent.setPackage(mContext.getPackageName());
		
		if(status == 1) {
			// The local id becomes text because both the status provider and the chat content key
			// on it as a string.
			String itemp = String.valueOf(resultMsg.getLocalId());
			GiftStatusInfoDataProvider dataProvider = new GiftStatusInfoDataProvider(mContext);
			dataProvider.updateStatus(itemp,2);	
			
			byte buySrc = dataProvider.getGiftSrc(itemp);
			// Source 2 triggers a coin sync and source 1 sends service command 813; any other
			// source refreshes nothing.
			if(buySrc == 2) {			
				ShareOperate.coinSync(mContext);
			}
			else if(buySrc == 1){
				mContext.sendBroadcast(new Intent("cn.syrario.action.service").putExtra("command", 813).setPackage(mContext.getPackageName()));	
			}
			
			addMsgData(userId,itemp);
			
			intent.putExtra("id", itemp);
		}

		mContext.sendBroadcast(intent);
	}
	
	private void addMsgData(int userId,String content){
		
		boolean isChatNow = CurrentActivity.isCurrentActivity(2,userId);			
		
		long time = System.currentTimeMillis();
		
		// Stored with flag 0 whatever screen is open; an id below 1 skips the chat broadcast and
		// the bell.
		long id =MessageUtil.addChatData(mContext, userId,(byte)1, 
    			(byte)1, userId, (byte)8, 0, 
    			content, (byte)0, time);

		if(id<1){			
			return;
		}	
		
		if(isChatNow){
			Intent intent = new Intent("cn.syrario.action.gift.sms");
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("type", (byte)8);
			intent.putExtra("user_id", userId);
			intent.putExtra("id", id);
			intent.putExtra("content", content);
			intent.putExtra("time", time);
			mContext.sendBroadcast(intent);	
			
			MyNotificationManager.startMessageBell(mContext);
		}				
	}
}
