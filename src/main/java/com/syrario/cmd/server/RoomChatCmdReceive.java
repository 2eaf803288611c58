/*
 * Delivers a room chat message only when it belongs to the room RoomManager currently reports. In
 * that case it broadcasts the sender, category, content and time, then plays the message bell.
 * Messages for any other room are dropped without being stored or announced.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomManager;
import com.syrario.cmd.ChatCmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomChatRspMsg;
import com.syrario.util.natification.MyNotificationManager;

public class RoomChatCmdReceive extends ChatCmdServerHelper {

	public RoomChatCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RoomChatRspMsg msg = (RoomChatRspMsg) message.getMessage();
		int roomId = msg.getRoomId();
		int userId = msg.getRoomChatUserId();
		int id = RoomManager.getRoomId();
		// The bell rings only inside this branch, so chat from other rooms stays silent.
		if (id == roomId) {
			Intent intent = new Intent("cn.syrario.action.room.sms");
			intent.putExtra("room_id", roomId);
			intent.putExtra("type", msg.getChatCategory());
			intent.putExtra("user_id", userId);
			intent.putExtra("message_srcname", msg.getSrcName());
			intent.putExtra("content", msg.getContent());
			intent.putExtra("time", msg.getTime());
			mContext.sendBroadcast(intent);
			//消息提示音
			MyNotificationManager.startMessageBell(mContext);
		}
	}

}
