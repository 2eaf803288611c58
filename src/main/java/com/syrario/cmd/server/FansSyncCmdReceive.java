/*
 * Handles a server reply carrying one page of the user's fans. Each fan id is stored in
 * FansDataProvider, and every profile except the logged-in user's goes to UserDataProvider. The
 * next page's start id is then saved in Config.Sync, and a fans-list broadcast reports the page
 * size. When Config.Sync reports the fan list is due a refresh, the whole table is cleared and the
 * refresh time saved before inserting.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.FansDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.FansSyncRspMsg;
import com.syrario.pojo.UserInfo;

public class FansSyncCmdReceive extends CmdServerHelper
{

    boolean firstLoad = false;

    public FansSyncCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        updateFriendlist(message);
    }

    /**
     * The lock is on this instance, so only calls on the same receiver object are serialized.
     */
    private synchronized void updateFriendlist(Message message)
    {
        FansSyncRspMsg msg = (FansSyncRspMsg)message.getMessage();
        int size = msg.getUserList().size();
        if(size != 0)
        {
            FansDataProvider fd = new FansDataProvider(mContext);
            // Unlike the channel lists there is no flag, so a refresh clears every fan row rather
            // than one segment.
            if(Config.Sync.isFansRefresh(mContext))
            {
                firstLoad = true;
                fd.clearAll();
                Config.Sync.saveFansLatestTime(mContext);
            }
            UserDataProvider ud = new UserDataProvider(mContext);
            for(UserInfo userInfo : msg.getUserList())
            {
                fd.insert(userInfo.getUserId());
                if(userInfo.getUserId() != PacketDigest.instance().getUserId())
                {
                    ud.insertBaseInfo(userInfo.getUserId(), userInfo.getSex(), userInfo.getName(), userInfo.getAvatar(), userInfo.getBirthday());
                }
            }
            // Saved only for non-empty pages, so an empty reply keeps the previous start id.
            Config.Sync.saveFansStart(mContext, msg.getStartId());
            notifyUpdateOver(size);
        }
        else
        {
            notifyUpdateOver(size);
        }
    }
    
    

    private void notifyUpdateOver(int size)
    {
        // Carries only the count, not whether this page started a refresh.
        Intent intent = new Intent("cn.syrario.action.fans.list");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("num", size);
        mContext.sendBroadcast(intent);
    }
}
