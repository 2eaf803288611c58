/*
 * Replaces one share's cached gift list with the server's list and caches each giver's basic
 * profile, then broadcasts the share id. A null list returns before touching the database and
 * sends nothing. An empty list still clears the share's gifts and broadcasts.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareGiftDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareGiftListRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.pojo.ShareGift;
import com.syrario.pojo.UserInfo;

public class ShareGiftListCmdReceive extends CmdServerHelper {

	public ShareGiftListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		ShareGiftListRspMsg msg = (ShareGiftListRspMsg) message.getMessage();
		int shareId = msg.getShareId();

		if (msg.getList() == null) return;
		// 更新数据
		ShareGiftDataProvider sgdp = new ShareGiftDataProvider(mContext);
		// Deleting first makes this a full replace, so gifts missing from the reply vanish.
		// Duplicate entries in the reply are added as they come.
		sgdp.deleteWithShareId(shareId);
		UserDataProvider udp = new UserDataProvider(mContext);
		for (ShareGift shareGift : msg.getList()) {
			// Each entry needs non-null user and gift objects, or the loop throws partway through,
			// after the delete has already run.
			UserInfo userInfo = shareGift.getUser();
			GiftInfo giftInfo = shareGift.getGift();
			sgdp.add(shareId, userInfo.getUserId(), giftInfo.getGiftId(),
					giftInfo.getGiftNum(), giftInfo.getName(),
					giftInfo.getUnit(), giftInfo.getThumbUrl());
			udp.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(), userInfo.getName(), userInfo.getAvatar(), userInfo.getBirthday());
		}

		// 发送广播
		Intent intent = new Intent("cn.syrario.action.share.gift.list");
		intent.putExtra("share_id", shareId);
		mContext.sendBroadcast(intent);
	}
}
