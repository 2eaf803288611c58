/*
 * Caches base info for one user's shares and broadcasts their ids in server order, with the start
 * id and user id. Nothing is written to a list table, so receivers keep the order themselves.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareOfUserRspMsg;
import com.syrario.pojo.ShareInfo;

public class ShareOfUserCmdReceive extends CmdServerHelper {

	public ShareOfUserCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	synchronized public void receive() {

		ShareOfUserRspMsg msg = (ShareOfUserRspMsg) message.getMessage();
		int userId = msg.getShareUserId();
		
		// Stays null for a null or empty list, so the "id" extra is null rather than an empty
		// array.
		int[] arrId = null;
		if (msg.getShareList() != null && msg.getShareList().size() > 0) {
			arrId = new int[msg.getShareList().size()];
			ShareInfoDataProvider ud = new ShareInfoDataProvider(mContext);
			int i = 0;
			for (ShareInfo shareInfo : msg.getShareList()) {
				// Uses the message-level user id for every row instead of each entry's own owner
				// field.
				ud.insertBaseInfo(shareInfo.getShareId(), userId, shareInfo.getType(), shareInfo.getTime(), shareInfo.getPlayTime(), shareInfo.getShareDescription(), shareInfo.getCoverUrl());
				// The index follows iteration order, so arrId[k] is the k-th share the server
				// sent.
				arrId[i] = shareInfo.getShareId();
				i++;
			}
		}
		notifyUpdate(arrId, msg.getStartId(), userId);
	}

	private void notifyUpdate(int[] arrId, long startId, int userId) {
		Intent intent = new Intent("cn.syrario.action.share.of.user");
		intent.putExtra("id", arrId);
		intent.putExtra("start_id", startId);
		intent.putExtra("user_id", userId);
		mContext.sendBroadcast(intent);
	}
}
