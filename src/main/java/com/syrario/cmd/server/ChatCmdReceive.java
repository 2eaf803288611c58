/*
 * Processes an incoming chat message from another user. It first drops senders that
 * isNotReceiveChat filters out. It then stores the message through MessageUtil.addChatData and
 * acknowledges it to the service by broadcast. If the chat with that sender is open, the message
 * is pushed to the screen as an sms broadcast and a bell is played; otherwise a notification is
 * shown with the unread total. Content type 14 also updates friend state before the message is
 * stored.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.MessageActivity;
import com.syrario.cmd.ChatCmdServerHelper;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.MsgDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.service.CurrentActivity;
import com.syrario.util.CommonUtil;
import com.syrario.util.MessageUtil;
import com.syrario.util.natification.MyNotificationManager;

public class ChatCmdReceive extends ChatCmdServerHelper
{

    public ChatCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        ChatRspMsg msg = (ChatRspMsg)message.getMessage();
        int userId = msg.getSourceUserId();
        // Returning here skips storage, acknowledgement and all notices for a filtered sender.
        if(isNotReceiveChat(userId, 1, String.valueOf(userId)))
        {
            return;
        }
        // Decides both the stored read flag and whether the message goes to the open chat screen
        // or to a notification.
        boolean isChatNow = CurrentActivity.isCurrentActivity(2, userId);
        int friendStatus = 0;
        // For type 14, content containing "3" adds the sender as a friend and sets the chat's
        // friend status to 0; any other type-14 content stores friend status 1 with the message.
        if(msg.getContentType() == 14)
        {
            if(msg.getContent().contains("3"))
            {
                FriendDataProvider fp = new FriendDataProvider(mContext);
                fp.insert(userId);
                ChatDataProvider chatDataProvider = new ChatDataProvider(mContext);
                chatDataProvider.updateFriendStatus(userId, friendStatus);
            }
            else
                friendStatus = 1;
        }
        // The read flag is 0 when the chat is open and 1 otherwise, so only messages arriving
        // off-screen count as new.
        long id = MessageUtil.addChatData(mContext, userId, (byte)1, msg.getStyle(), (byte)2, userId
                    , msg.getContentType(), msg.getPlayTime(), msg.getContent(), isChatNow ? (byte)0 : (byte)1
                    , msg.getTime(), msg.getDbId(), msg.getChatlogId(), friendStatus);
        // A returned id below 1 means nothing was stored, and handling ends without
        // acknowledgement or any notice.
        if(id >= 1L)
        {
            sendReceiveMsgCmd(msg);
            if(isChatNow)
            {
                Intent intent = new Intent("cn.syrario.action.sms");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("type", msg.getContentType());
                intent.putExtra("user_id", userId);
                intent.putExtra("id", id);
                intent.putExtra("play_time", msg.getPlayTime());
                intent.putExtra("content", msg.getContent());
                intent.putExtra("style", msg.getStyle());
                intent.putExtra("time", msg.getTime());
                intent.putExtra("friend_status", friendStatus);
                mContext.sendBroadcast(intent);
                MyNotificationManager.startMessageBell(mContext);
            }
            else
            {
                // Read after the message is stored; a count of 0 or less shows no notification and
                // sends no base-activity broadcasts.
                int newCount = new MsgDataProvider(mContext).newCount();
                if(newCount > 0)
                {
                    Intent notificationIntent = new Intent(mContext, MessageActivity.class);
                    UserInfo userInfo = new UserDataProvider(mContext).find(userId);
                    // Falls back to the numeric user id as the display name when no profile row
                    // exists.
                    String userName = (userInfo == null) ? String.valueOf(userId) : CommonUtil.displayName(userInfo.getName(), userId);
                    String notificationContent = MessageUtil.getMsgContent(msg.getContent(), msg.getContentType(), msg.getStyle());
                    MyNotificationManager.messageNotification(mContext, userName + ": " + notificationContent, "新消息"
                                , "有" + newCount + "条新消息", notificationIntent, 100001);
                    sendBroadcastToBaseActivity();
                }
            }
        }
    }

    private void sendReceiveMsgCmd(ChatRspMsg msg)
    {
         // Both server ids must be 1 or more; otherwise no acknowledgement with command 103 is
         // broadcast.
         if(msg.getDbId() >= 1 && msg.getChatlogId() >= 1)
         {
            Intent intent = new Intent("cn.syrario.action.service");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("command", 103);
            intent.putExtra("dbid", msg.getDbId());
            intent.putExtra("id", msg.getChatlogId());
            mContext.sendBroadcast(intent);
         }
    }

    private void sendBroadcastToBaseActivity()
    {
        // Two separate broadcasts, one for the notification action and one for the talks list, so
        // each listener refreshes on its own action.
        mContext.sendBroadcast(new Intent("cn.syrario.action.notification").setPackage(mContext.getPackageName()));
        mContext.sendBroadcast(new Intent("cn.syrario.android.base.activity.talks").setPackage(mContext.getPackageName()));
    }
}
