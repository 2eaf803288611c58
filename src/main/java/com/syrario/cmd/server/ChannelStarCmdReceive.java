/*
 * Handles a server reply carrying one page of star users for a flag. Each user id is stored in
 * StarDataProvider, and every profile except the logged-in user's goes to UserDataProvider. The
 * next page's start id is then saved, and a broadcast carries the count, flag and first-load
 * status. When Config.Sync reports the star list for this flag is due a refresh, the flag's rows
 * are deleted and the refresh time saved before any insert, and status becomes true. Unlike the
 * channel lists, the broadcast has no category id, and an empty page only reports num 0.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.StarDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelStarRspMsg;
import com.syrario.pojo.UserInfo;

public class ChannelStarCmdReceive extends CmdServerHelper
{

    public ChannelStarCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        updateStarlist(message);
    }

    /**
     * The lock is on this instance while receive() itself takes none, so the body is serialized
     * only for calls on the same receiver object.
     */
    private synchronized void updateStarlist(Message message)
    {
        ChannelStarRspMsg msg = (ChannelStarRspMsg)message.getMessage();
        int size = msg.getStarList().size();
        byte flag = msg.getFlag();
        if(size != 0)
        {
            StarDataProvider csd = new StarDataProvider(mContext);
            boolean firstLoad = false;
            if(Config.Sync.isStarRefresh(mContext, flag))
            {
                firstLoad = true;
                csd.delete(flag);
                Config.Sync.saveStarLatestTime(mContext , flag);
            }
            UserDataProvider ud = new UserDataProvider(mContext);
            for(UserInfo userInfo : msg.getStarList())
            {
                csd.insert(userInfo.getUserId(), flag);
                if(userInfo.getUserId() != PacketDigest.instance().getUserId())
                {
                    // The profile is stored without an intro, unlike the channel-single path.
                    ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(), userInfo.getName(), userInfo.getAvatar()
                                , userInfo.getBirthday());
                }
                
            }
            Config.Sync.saveStarStart(mContext, flag, msg.getStartId());
            notifyUpdate(size, flag , firstLoad);
        }
        else
        {
            notifyUpdate(size, flag , false);
        }
    }

    private void notifyUpdate(int size, byte flag, boolean firstLoad)
    {
        // Listeners must register for this exact action string to get star-list updates.
        Intent intent = new Intent("cn.syrario.action.start.list");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("num", size);
        intent.putExtra("flag", flag);
        intent.putExtra("status", firstLoad);
        mContext.sendBroadcast(intent);
    }
}
