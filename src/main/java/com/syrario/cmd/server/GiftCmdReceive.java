/*
 * Handles a gift received from another user. It sends the gift record id to the in-app service,
 * adjusts stored money by the gift's in-price and triggers a coin sync. It then stores a gift
 * status row and a chat record whose content is that row's id. If the chat with the sender is
 * open, the gift is broadcast to it. Otherwise, when the unread count is positive, a notification
 * is shown and base screens are told to refresh. A separate broadcast goes to a matching call
 * screen.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.MessageActivity;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.MsgDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.GiftReceiveRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.service.CurrentActivity;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.MessageUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.natification.MyNotificationManager;

public class GiftCmdReceive  extends CmdServerHelper{

	
	public GiftCmdReceive(Context mContext, Message message) {
		super(mContext, message);	
	}

	@Override
	public void receive() {
		LogUtil.v("-------------receive gift --------------");
		GiftReceiveRspMsg msg = (GiftReceiveRspMsg) message.getMessage();
		int userId = msg.getUserId();
		
		boolean isChatNow = CurrentActivity.isCurrentActivity(2,userId);			
				
		int giftId = msg.getGiftId();
		int giftNum = msg.getNum();
		long time = System.currentTimeMillis();
		
		// Sent before any local write, so it goes out even if later storage fails.
		sendReceiveMsgCmd(msg.getGiftRecordId()); 
		
		new UserDataProvider(mContext).alterMoney(msg.getInPrice());
		
		ShareOperate.coinSync(mContext);
		
		GiftStatusInfoDataProvider giftDataProvider = new GiftStatusInfoDataProvider(mContext);
		long id =giftDataProvider.addGiftStatus(giftId, userId,giftNum, msg.getTotalPrice(), msg.getInPrice(),  msg.getGiftName(), msg.getGiftUnit(), msg.getGiftThumbUrl(),msg.getGiftUrl(),
				 (byte)2, (byte)0, System.currentTimeMillis(), (byte)1);		
		
		// The chat record stores the gift status row id as text, e.g. row 42 becomes "42", so the
		// chat entry points back to that row.
		String content =String.valueOf(id);
		
		long add_id = MessageUtil.addChatData(mContext, userId,(byte)1, 
    			(byte)2, userId, (byte)8, 0, 
    			content, isChatNow?(byte)0:(byte)1, time);
		
		// An id below 1 means the chat record was not stored, so no broadcast or notification
		// follows, though money and gift status were already changed.
		if(add_id<1){			
			return;
		}
		
		// Either screen check 3 or 4 with this user triggers the first broadcast, independently of
		// the chat branch below.
		boolean isCall = CurrentActivity.isCurrentActivity(4,userId)||CurrentActivity.isCurrentActivity(3,userId);
		
		if(isCall){
			Intent intent = new Intent("cn.syrario.action.gift.receive");                 
			intent.putExtra("user_id", userId);
			intent.putExtra("picture_url", msg.getGiftUrl());
			intent.putExtra("price", msg.getInPrice());
			intent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(intent);
		}
		if(isChatNow){
			
			Intent intent = new Intent("cn.syrario.action.gift.receive");
			intent.putExtra("type", (byte)8);
			intent.putExtra("user_id", userId);
			intent.putExtra("picture_url", msg.getGiftUrl());
			intent.putExtra("id", add_id);
			intent.putExtra("content", content);
			intent.putExtra("time", time);
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("price", msg.getInPrice());
			
			mContext.sendBroadcast(intent);
		}else{
			// Without an open chat, the notification and refresh broadcasts happen only when the
			// stored unread count is above 0.
			int count =new MsgDataProvider(mContext).newCount();
			
			if(count >0){
				Intent notifyIntent =new Intent(mContext,MessageActivity.class);
				
				UserDataProvider userDataProvider = new UserDataProvider(mContext);
				UserInfo user = userDataProvider.find(userId);
				
				String name = null;
				// A sender missing from local users is shown by numeric id.
				if(user == null){
					name = String.valueOf(userId);
				}else {
					name = CommonUtil.displayName(user.getName(), userId);
				}				
				String msgContent = MessageUtil.getMsgContent(content, (byte)8, (byte)0);
				
				MyNotificationManager.messageNotification(mContext,name+": "+ msgContent, 
	        			"新消息","有"+count+"条新消息",notifyIntent, 100001);
				
				sendBroadcastToBaseActivity();
			}
		}
	}	
	
	private void sendBroadcastToBaseActivity(){
		
		Intent intent =new Intent("cn.syrario.action.notification");
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		
		 Intent chatIntent = new Intent("cn.syrario.android.base.activity.talks");                 		                                           
		 chatIntent.setPackage(mContext.getPackageName());
		 mContext.sendBroadcast(chatIntent);
	}
	
	/**
	 * Sends command 817 with the gift record id to the in-app service action.
	 */
	private void sendReceiveMsgCmd(long giftRecordId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 817);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("id", giftRecordId); 
		mContext.sendBroadcast(intent);		
	}
}
