/*
 * Stores one gift's details returned by the server and tells the app they arrived. This happens
 * only when the gift's status equals EXIST (1); other statuses are ignored with no broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.GiftInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.GiftInfoRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.LogUtil;

public class GiftInfoCmdReceive extends CmdServerHelper {

	public GiftInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);	
	}
	/**
	 * Status value that leads to storage; any other value is dropped.
	 */
	private static final int EXIST =1;
	@Override
	public void receive() {
		
		LogUtil.v( "-------------receive gift info --------------");
		
		GiftInfoRspMsg msg = (GiftInfoRspMsg) message.getMessage();

		GiftInfo giftInfo = msg.getGiftInfo();
		
		if(giftInfo.getStatus()==EXIST){			
			GiftInfoDataProvider giftInfoDataProvider = new GiftInfoDataProvider(mContext);	
			
			// Unlike the list handler, this single insert is not wrapped in a transaction here.
			giftInfoDataProvider.insertGiftInfo(giftInfo.getGiftId(), giftInfo.getCategoryId(), 
					giftInfo.getGiftType(), giftInfo.getPrice(), giftInfo.getRebateCondition(), 
					giftInfo.getRebatePirce(), giftInfo.getTime(), giftInfo.getIsRebated(),
					giftInfo.getName(), giftInfo.getUrl(), giftInfo.getUnit(), giftInfo.getThumbUrl());
			
			mContext.sendBroadcast(new Intent("cn.syrario.action.gift.info").setPackage(mContext.getPackageName()));					
		}		
		
	}
}
