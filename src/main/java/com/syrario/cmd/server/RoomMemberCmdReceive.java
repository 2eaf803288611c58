/*
 * Stores one page of room members from the server and tells the UI the page has arrived. The room
 * id comes from RoomManager, not the packet, so pages are filed under whichever room is current.
 * RoomMemberActivity.FIRST_LOAD is a shared flag: the first non-empty page after it is set clears
 * the room's stored members, and later pages append. Every page, empty or not, ends with the same
 * broadcast of room id, start id and member count.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomManager;
import com.syrario.activity.room.RoomMemberActivity;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.RoomMemberDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomMemberRspMsg;
import com.syrario.pojo.UserInfo;

/**
 * 房间成员
 * 
 * 
 */
public class RoomMemberCmdReceive extends CmdServerHelper {

    public RoomMemberCmdReceive(Context mContext, Message msg) {
        super(mContext, msg);
    }

    @Override
    public void receive() {
        RoomMemberRspMsg msm = (RoomMemberRspMsg) message.getMessage();

        int roomId = RoomManager.getRoomId();

        int num = msm.getRoomMemberList().size();
        long startId = msm.getStartId();

        // An empty page skips the database and leaves FIRST_LOAD set, so stored members are not
        // cleared; the broadcast with num 0 still goes out.
        if (num == 0) {
            syncOver(roomId, num, startId);
            return;
        }

        RoomMemberDataProvider rmDataProvider = new RoomMemberDataProvider(mContext);
        UserDataProvider userDataProvider = new UserDataProvider(mContext);
        // The flag is reset before deleting, so only the first page of a load wipes the old list
        // and the next page just inserts.
        if (RoomMemberActivity.FIRST_LOAD) {
            RoomMemberActivity.FIRST_LOAD = false;
            rmDataProvider.delete(roomId);
        }

        for (UserInfo user : msm.getRoomMemberList()) {
            rmDataProvider.insert(roomId, user.getUserId());
            // 签名保存跟用户相关的信息，用于数据同步
            if (user.getUserId() != PacketDigest.instance().getUserId()) {
                // The signed-in user, whose id comes from PacketDigest, is skipped, so the user's
                // own record is not overwritten from member data here.
                userDataProvider.insertBaseInfoForSign(user.getUserId(), user.getSex(), user.getName(), user.getAvatar(),
                        user.getBirthday(), user.getSignature());
            }
        }
        syncOver(roomId, num, startId);
    }

    private void syncOver(int roomId, int num, long startId) {
        Intent intent = new Intent("cn.syrario.action.room.member");
        intent.putExtra("room_id", roomId);
        intent.putExtra("start_id", startId);
        intent.putExtra("num", num);

        mContext.sendBroadcast(intent);
    }
}
