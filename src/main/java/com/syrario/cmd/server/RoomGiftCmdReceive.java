/*
 * Handles a gift broadcast from the server for a room. It drops the packet unless the packet's
 * room is the one RoomManager reports as current and CommonUtil.isNotUserId accepts the sender.
 * Otherwise it records the gift in the local gift-status store. It then announces the gift to the
 * UI with a broadcast that carries a ready-made chat line.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomGiftReceiveRspMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

/**
 * 房间内礼物广播返回
 */
public class RoomGiftCmdReceive extends CmdServerHelper {

	public RoomGiftCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		LogUtil.v("-------------receive room gift -------------");
		RoomGiftReceiveRspMsg rgrpm = (RoomGiftReceiveRspMsg) message
				.getMessage();
		int userId = rgrpm.getUserId();
		int roomId = rgrpm.getRoomId();
		
		// Packets for another room, or whose sender CommonUtil.isNotUserId flags, return before
		// anything is stored or broadcast.
		if (roomId != RoomManager.getRoomId() || CommonUtil.isNotUserId(userId)) {
			return;
		}
		
		int giftId = rgrpm.getGiftId();
		int giftNum = rgrpm.getNum();
		GiftStatusInfoDataProvider gsidp = new GiftStatusInfoDataProvider(
				mContext);
		// The timestamp is taken on receipt with System.currentTimeMillis(), not read from the
		// packet; the three byte arguments are fixed values.
		gsidp.addGiftStatus(giftId, userId, giftNum, rgrpm.getTotalPrice(),
				rgrpm.getInPrice(), rgrpm.getGiftName(), rgrpm.getGiftUnit(),
				rgrpm.getGiftThumbUrl(), rgrpm.getGiftUrl(),
				(byte) 2,
				(byte) 0,
				System.currentTimeMillis(),
				(byte) 1);

		// Example: giftNum 3 and gift name Rose give 送给主播3, then the unit's display name, then
		// "Rose"礼物, with the name in literal double quotes.
		String content = "送给主播" + giftNum + CommonUtil.displayGiftUnitName(rgrpm.getGiftUnit()) + "\""
				+ rgrpm.getGiftName() + "\"礼物";
		Intent intent = new Intent("cn.syrario.action.room.gift.sms");
		intent.putExtra("picture_url", rgrpm.getGiftUrl());
		intent.putExtra("room_id", roomId);
		intent.putExtra("name", CommonUtil.displayName(rgrpm.getName(), userId));
		intent.putExtra("content", content);
		// The price extra is the total price, the same value stored in the gift row above.
		intent.putExtra("price", rgrpm.getTotalPrice());
		mContext.sendBroadcast(intent);

	}

}
