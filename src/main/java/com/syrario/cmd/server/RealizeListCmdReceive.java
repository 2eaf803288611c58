/*
 * Stores one page of shares from the server. A null or empty list only broadcasts a zero count.
 * Otherwise a pending refresh first clears the local list and saves the latest time. Each share is
 * then added to the list table and the share info table, and the start id is saved before the
 * count and refresh flag are broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.provider.RealizeListDataProvider;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RealizeListRspMsg;
import com.syrario.pojo.ShareInfo;

public class RealizeListCmdReceive extends CmdServerHelper {
	public RealizeListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public synchronized void receive() {
		updateRealizeList(message);
	}

	private void updateRealizeList(Message message) {
		RealizeListRspMsg msg = (RealizeListRspMsg) message.getMessage();

		// A null list is treated the same as an empty one, e.g. null gives shareNum 0 and an early
		// return.
		int shareNum = msg.getRealizeList() == null ? 0 : msg.getRealizeList()
				.size();
		if (shareNum == 0) {
			notifyUpdate(shareNum, false);
			return;
		}

		RealizeListDataProvider rld = new RealizeListDataProvider(mContext);
		boolean isRealizeRefresh = false;

		// Clearing runs only when a refresh is pending, so without one this page is appended to
		// the existing rows.
		if (Config.Sync.isRealizeListRefresh(mContext)) {
			isRealizeRefresh = true;
			rld.clearAllRealizeList();
			Config.Sync.saveRealizeLatestTime(mContext);
		}

		ShareInfoDataProvider sd = new ShareInfoDataProvider(mContext);

		for (ShareInfo shareInfo : msg.getRealizeList()) {
			rld.addShare(shareInfo.getShareId());
			sd.insertBaseInfo(shareInfo.getShareId(),
					shareInfo.getShareUserId(), shareInfo.getName(),
					shareInfo.getAvatar(), shareInfo.getType(),
					shareInfo.getTime(), shareInfo.getPlayTime(),
					shareInfo.getShareDescription(), shareInfo.getCoverUrl());
		}
		// Reached only for non-empty pages, so an empty reply keeps the previous start id.
		Config.Sync.saveRealizeStart(mContext, msg.getStartId());

		notifyUpdate(shareNum, isRealizeRefresh);
	}

	private void notifyUpdate(int num, boolean status) {
		Intent intent = new Intent("cn.syrario.action.realize.list");
		intent.putExtra("num", num);
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}
}
