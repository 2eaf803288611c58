/*
 * Handles the server's confirmation that a chat message was sent. The chat-log id from the reply
 * is used to set that row's status to 0 in ChatDataProvider. A broadcast carrying the same id then
 * lets listeners update the matching message.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ChatSendSuccessRspMsg;

public class ChatSendSuccessReceive extends CmdServerHelper
{
    public ChatSendSuccessReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        ChatSendSuccessRspMsg msg = (ChatSendSuccessRspMsg)message.getMessage();
        long id = msg.getChatlogId();
        new ChatDataProvider(mContext).updateStatus(id, 0);
        mContext.sendBroadcast(new Intent("cn.syrario.action.chat.send.success").setPackage(mContext.getPackageName()).putExtra("id", id));
    }
}
