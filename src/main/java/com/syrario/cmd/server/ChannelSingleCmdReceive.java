/*
 * Handles a server reply carrying one page of channel users for a flag and category. Each user id
 * is stored in ChannelSingleDataProvider, and base profiles go to UserDataProvider. The next
 * page's start id is then saved in Config.Sync, and a channel-single broadcast carries the count,
 * flag, category and first-load status. If Config.Sync says the anchor list for this flag needs a
 * refresh, the flag's stored ids are deleted and its latest time is saved before inserting. An
 * empty list only broadcasts num 0 with status false.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.ChannelSingleDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelSingleRspMsg;
import com.syrario.pojo.UserInfo;

public class ChannelSingleCmdReceive extends CmdServerHelper
{

    public ChannelSingleCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public synchronized void receive()
    {
        updateChannelSingle(message);
    }

    private void updateChannelSingle(Message message)
    {
        ChannelSingleRspMsg msg = (ChannelSingleRspMsg)message.getMessage();
        byte flag = msg.getFlag();
        int categoryId = msg.getCategoryId();
        int userSize = msg.getUserList().size();
        if(userSize != 0)
        {
            ChannelSingleDataProvider csd = new ChannelSingleDataProvider(mContext);
            boolean firstLoad = false;
            // Refresh state is tracked per flag, so clearing one flag's list leaves the other
            // flags' rows untouched.
            if(Config.Sync.isAnchorRefresh(mContext, flag))
            {
                firstLoad = true;
                csd.delete(flag);
                Config.Sync.saveAnchorLatestTime(mContext, flag);
            }
            UserDataProvider ud = new UserDataProvider(mContext);
            for(UserInfo userInfo : msg.getUserList())
            {
                csd.insert(userInfo.getUserId(), flag);
                // The logged-in user's own id is still added to the channel list, but that user's
                // profile row is not overwritten from this reply.
                if(userInfo.getUserId() != PacketDigest.instance().getUserId())
                {
                    ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(), userInfo.getName(), userInfo.getAvatar()
                            , userInfo.getBirthday(), userInfo.getIntro());
                }
            }
            Config.Sync.saveAnchorStart(mContext, flag, msg.getStartId());
            notifyUpdate(userSize, flag, categoryId, firstLoad);
        }
        else
        {
            notifyUpdate(userSize, flag, categoryId, false);
        }
    }

    private void notifyUpdate(int size, byte flag, int categoryId, boolean firstLoad)
    {
        Intent intent = new Intent("cn.syrario.action.channel.single");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("num", size);
        intent.putExtra("flag", flag);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("status", firstLoad);
        mContext.sendBroadcast(intent);
    }
}
