/*
 * Applies the server's answer to a room avatar change for the room the client is in now. Only
 * status 0x01 with a non-empty avatar URL updates the stored room avatar and sends a broadcast.
 * Any other status, an empty URL, or another room leaves the database untouched and sends nothing,
 * so listeners hear only of successes.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.room.RoomManager;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomLogoSettingRspMsg;
import com.syrario.util.StringUtils;

/**
 * 房间头像设置接收
 *
 */
public class RoomLogoSettingCmdReceive extends CmdServerHelper {

    public RoomLogoSettingCmdReceive(Context mContext, Message msg) {
        super(mContext, msg);
    }

    @Override
    public void receive() {
        RoomLogoSettingRspMsg logoSettingMsg = (RoomLogoSettingRspMsg) message.getMessage();

        int roomId = logoSettingMsg.getRoomId();
        if (roomId != RoomManager.getRoomId()) {
            // 不是目前所在房间
            return;
        }
        // The provider is created before the status check, so it exists even when no update
        // follows.
        RoomDataProvider roomDataProvider = new RoomDataProvider(mContext);
        if (logoSettingMsg.getStatus() == (byte) 0x01 && StringUtils.isNotEmpty(logoSettingMsg.getAvatarUrl())) {
            // 成功上传头像地址给服务器
            roomDataProvider.updateAvatar(roomId, logoSettingMsg.getAvatarUrl());
            // The broadcast follows the database write, so receivers that read the room row find
            // the new avatar; its status extra is always 0x01 here.
            Intent intent = new Intent("cn.syrario.action.room.logo.setting");
            intent.putExtra("status", logoSettingMsg.getStatus());
            intent.putExtra("room_id", roomId);
            intent.putExtra("avatar_url", logoSettingMsg.getAvatarUrl());
            mContext.sendBroadcast(intent);
        }

    }

}
