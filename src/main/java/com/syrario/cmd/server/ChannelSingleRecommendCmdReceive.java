/*
 * Relays a recommended user for a channel category to in-app listeners. The category id, user id
 * and avatar from ChannelSingleRecommendRspMsg go out as extras on a package-restricted broadcast,
 * and nothing is written to local storage.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelSingleRecommendRspMsg;

public class ChannelSingleRecommendCmdReceive extends CmdServerHelper
{

    public ChannelSingleRecommendCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        ChannelSingleRecommendRspMsg msg = (ChannelSingleRecommendRspMsg)message.getMessage();
        Intent intent = new Intent("cn.syrario.action.channel.single.recommend");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("category_id", msg.getCategoryId());
        intent.putExtra("user_id", msg.getUserId());
        intent.putExtra("avatar_url", msg.getAvatar());
        mContext.sendBroadcast(intent);
    }
}
