/*
 * Handles a server reply carrying one page of channel rooms. Each room's id is stored under the
 * reply's flag through ChannelRoomDataProvider, and its base details go through RoomDataProvider.
 * The start id for the next page is then saved in Config.Sync, and a channel-room intent is
 * broadcast. When Config.Sync reports that the list for this flag is due a refresh, the ids stored
 * for the flag are deleted first and the broadcast's status extra is true, so listeners can tell a
 * fresh first page from an appended one. An empty page skips storage and broadcasts num 0 with
 * status false.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.provider.ChannelRoomDataProvider;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ChannelRoomRspMsg;
import com.syrario.pojo.RoomInfo;

public class ChannelRoomCmdReceive extends CmdServerHelper
{

    public ChannelRoomCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        ChannelRoomRspMsg msg = (ChannelRoomRspMsg)message.getMessage();
        byte flag = msg.getFlag();
        int categoryId = msg.getCategoryId();
        int roomSize = msg.getRoomList().size();
        if(roomSize != 0)
        {
            ChannelRoomDataProvider csd = new ChannelRoomDataProvider(mContext);
            boolean firstLoad = false;
            // The refresh check, delete and timestamp save run before any insert, so a refreshed
            // list holds only this page's ids; deleting afterwards would remove the rows just
            // written.
            if(Config.Sync.isRoomRefresh(mContext, flag))
            {
                firstLoad = true;
                csd.delete(flag);
                Config.Sync.saveRoomLatestTime(mContext, flag);
            }
            RoomDataProvider rd = new RoomDataProvider(mContext);
            for(RoomInfo roomInfo : msg.getRoomList())
            {
                csd.insert(roomInfo.getRoomId(), flag);
                rd.insertBaseInfo(roomInfo.getRoomId(), roomInfo.getInNum(), roomInfo.getMaxNum()
                            , roomInfo.getActStatus(), roomInfo.getActorId(), roomInfo.getRoomName()
                            , roomInfo.getAvatar(), roomInfo.getDescription(), roomInfo.getTime());
            }
            // Saved only when rooms arrived, so an empty page leaves the previous start id in
            // place.
            Config.Sync.saveRoomStart(mContext, flag, msg.getStartId());
            notifyUpdate(roomSize, flag, categoryId, firstLoad);
        }
        else
        {
            notifyUpdate(roomSize, flag, categoryId, false);
        }
    }

    private void notifyUpdate(int size, byte flag, int categoryId, boolean firstLoad)
    {
        Intent intent = new Intent("cn.syrario.action.channel.room");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("num", size);
        intent.putExtra("flag", flag);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("status", firstLoad);
        mContext.sendBroadcast(intent);
    }
}
