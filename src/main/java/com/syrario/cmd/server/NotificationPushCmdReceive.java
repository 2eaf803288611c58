/*
 * Turns a type-1 push into a system notification that opens RoomVideoActivity and shows the unread
 * count from the message store. It then sends two broadcasts. Any other type is ignored, although
 * the count is still queried.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.MsgDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.NotificationPushRspMsg;
import com.syrario.util.MessageUtil;
import com.syrario.util.natification.MyNotificationManager;

/**
 * 推送通知
 * */
public class NotificationPushCmdReceive extends CmdServerHelper {
	public NotificationPushCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		NotificationPushRspMsg msg = (NotificationPushRspMsg) message
				.getMessage();
		byte type = msg.getType();
		MsgDataProvider msgdb = new MsgDataProvider(mContext);
		// The count is read before the notification is built and feeds the "有N条新消息" text.
		int count = msgdb.newCount();

		if (type == 1) {
			Intent notificationIntent = new Intent(mContext,
					RoomVideoActivity.class);
			String newsIndicator;
			// The content is rendered with the push's own type and a zero third argument.
			newsIndicator = MessageUtil.getMsgContent(msg.getContent(),
							msg.getType(), (byte) 0);
			MyNotificationManager.messageNotification(mContext, ""
					+ newsIndicator, "新消息", "有" + count + "条新消息",
					notificationIntent, 100001);

			sendBroadcastToBaseActivity();
		}
	}

	/**
	 * The two broadcasts are sent one after the other, and the second uses a different action
	 * prefix.
	 */
	private void sendBroadcastToBaseActivity() {
		Intent intent = new Intent("cn.syrario.action.notification");
		mContext.sendBroadcast(intent);
		mContext.sendBroadcast(new Intent("cn.syrario.android.base.activity.talks"));
	}
}
