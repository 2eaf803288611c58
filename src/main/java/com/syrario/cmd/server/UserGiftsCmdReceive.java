/*
 * Replaces a user's locally stored gift list with the list in a server reply, then broadcasts the
 * user id so listeners can reload it.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.UserGiftsDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.UserGiftsRspMsg;
import com.syrario.pojo.GiftInfo;

import java.util.List;

public class UserGiftsCmdReceive extends CmdServerHelper{

	public UserGiftsCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UserGiftsRspMsg msg = (UserGiftsRspMsg) message.getMessage();
		UserGiftsDataProvider fd = new UserGiftsDataProvider(mContext);
		List<GiftInfo> gifts = msg.getGifts();
		// An empty or missing list leaves the stored gifts untouched and sends no broadcast.
		// Otherwise the old rows are deleted first, so gifts that are no longer in the reply do
		// not remain.
		if(gifts != null && gifts.size() != 0){
			fd.deleteGifts(msg.getUserId());
			for(int i = 0 ; i<gifts.size(); i++){
				GiftInfo giftInfo = gifts.get(i);
				// Every inserted row repeats the reply's single total amount.
				fd.insert(msg.getUserId(), giftInfo.getGiftId(), giftInfo.getGiftNum(), msg.getTotalAmount(), giftInfo.getName(), giftInfo.getUnit(), giftInfo.getThumbUrl());
			}
			Intent intent = new Intent("cn.syrario.action.user.gifts");
			intent.putExtra("user_id", msg.getUserId());
			mContext.sendBroadcast(intent);
		}

	}

}
