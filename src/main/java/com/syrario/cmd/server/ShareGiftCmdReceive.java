/*
 * Handles the server's reply to a gift sent on a share. On status 1 it marks the local gift record
 * as status 2 and starts a coin-count sync chosen by the gift's source. It then adds a type-8 chat
 * row for the share's owner. Every reply ends in one status broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareGiftRspMsg;
import com.syrario.pojo.ShareInfo;
import com.syrario.service.CurrentActivity;
import com.syrario.util.MessageUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.natification.MyNotificationManager;

public class ShareGiftCmdReceive extends CmdServerHelper {

	public ShareGiftCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		// The cast assumes only ShareGiftRspMsg packets are routed to this receiver.
		ShareGiftRspMsg msg = (ShareGiftRspMsg) message.getMessage();
		byte status = msg.getStatus();
		int shareId = msg.getShareId();
		
		// 发送状态广播
		Intent intent = new Intent("cn.syrario.action.share.gift.send.status");
		// Status and share id go out for every reply, but "id" is added only on status 1, so
		// receivers must cope without it.
		intent.putExtra("status", status);
		intent.putExtra("share_id", shareId);
		
		// 本地参数
		if (status == 1) {
			// The numeric local id becomes a string key for the gift status lookup and is also
			// used as the chat row's content.
			String localId = String.valueOf(msg.getLocalId());
			GiftStatusInfoDataProvider giftStatusInfoData = new GiftStatusInfoDataProvider(mContext);
			giftStatusInfoData.updateStatus(localId, (byte)2);
			// The source is read after the status update, from the same local record.
			byte giftSrc = giftStatusInfoData.getGiftSrc(localId);
			// Source 2 syncs directly through ShareOperate, and source 1 asks the service to do it
			// with command 813. Any other source value triggers neither.
			if (giftSrc == 2) {
				ShareOperate.coinSync(mContext);  // 未读道心数量同步
			} else if (giftSrc == 1) {
				mContext.sendBroadcast(new Intent("cn.syrario.action.service")
				.putExtra("command", 813)); // 未读道心数量同步
			}
			// 填充聊天数据
			ShareInfoDataProvider sidp = new ShareInfoDataProvider(mContext);
			// The owner is known only if this share's info was cached earlier; otherwise no chat
			// row is written.
			ShareInfo shareInfo = sidp.findShareInfo(shareId);
			if (shareInfo != null) {
				addMsgData(shareInfo.getShareUserId(), localId);
			}
			intent.putExtra("id", localId);
		}
		
		mContext.sendBroadcast(intent);
	}

	private void addMsgData(int userId, String content) {
		// Checked before the insert, so the broadcast and bell depend on the screen open at
		// arrival.
		boolean isChatNow = CurrentActivity.isCurrentActivity(2, userId);
		long time = System.currentTimeMillis();
		// The row is stored whether or not the chat is open. Only an id of at least 1 counts as
		// stored and leads to the live broadcast and bell.
		long id = MessageUtil.addChatData(mContext, userId, (byte) 1, (byte) 1, userId, (byte) 8, 0, content, (byte) 0, time);
		if (id >= 1 && isChatNow) {
			Intent intent = new Intent("cn.syrario.action.gift.sms");
			intent.putExtra("type", (byte) 8);
			intent.putExtra("user_id", userId);
			intent.putExtra("id", id);
			intent.putExtra("content", content);
			intent.putExtra("time", time);
			mContext.sendBroadcast(intent);
			MyNotificationManager.startMessageBell(mContext);
		}
	}
}
