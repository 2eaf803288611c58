/*
 * Handles the server's result for a gift this client sent in a room. The status and room id are
 * always broadcast. Only when the status is 1 does the handler do more: it marks the stored gift
 * row, keyed by the local id echoed in the packet, with status 2. It then runs a follow-up chosen
 * by the row's source, adds a chat entry tied to the room's actor, and puts the row id into the
 * broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RoomGiftSendResultRspMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.MessageUtil;
import com.syrario.util.ShareOperate;

/**
 * 房间内送礼物返回的结果
 * 
 *
 */
public class RoomGiftSendResultCmdReceive extends CmdServerHelper {

	public RoomGiftSendResultCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		LogUtil.v("-------------receive room send gift status--------------");
		RoomGiftSendResultRspMsg rgsrpm = (RoomGiftSendResultRspMsg) message
				.getMessage();
		int roomId = rgsrpm.getRoomId();
		byte status = rgsrpm.getStatus();
		Intent intent = new Intent("cn.syrario.action.room.gift.send.status");
		intent.putExtra("status", status);
		intent.putExtra("room_id", roomId);
		if (status == 1) {
			// 更新本地用户礼物状态
			String id = String.valueOf(rgsrpm.getLocalId());
			GiftStatusInfoDataProvider gsidp = new GiftStatusInfoDataProvider(
					mContext);
			gsidp.updateStatus(id, 2);

			// The source is read back from the stored row after the update. Source 2 runs
			// ShareOperate.coinSync, source 1 sends the service intent with command 813, and any
			// other value does neither.
			byte src = gsidp.getGiftSrc(id);

			// 通知更新
			if (src == 2) {
				ShareOperate.coinSync(mContext);
			} else if (src == 1) {
				mContext.sendBroadcast(new Intent(
						"cn.syrario.action.service").putExtra("command",
								813));
			}

			intent.putExtra("id", id);

			// 更新聊天室消息
			RoomDataProvider rdp = new RoomDataProvider(mContext);
			// find(roomId) is used without a null check, so the room row is expected to be stored
			// already; its actor id is passed both as the chat partner and as a later id argument.
			int masterId = rdp.find(roomId).getActorId();
			MessageUtil.addChatData(mContext, masterId,
					(byte) 1,
					(byte) 1, masterId,
					(byte) 8, 0, id,
					(byte) 0,
					System.currentTimeMillis());

		}
		// Sent after the local updates, so a receiver that queries the gift row on status 1 finds
		// status 2.
		mContext.sendBroadcast(intent);

	}

}
