/*
 * Stores one page of the share feed. The category picks list flag -1 or 0, and on a refresh the
 * flag's list is cleared and the refresh time saved. Each share id is then appended to the list
 * and its base info to the share table. The paging start id is saved last, and one broadcast
 * reports the count, the flag and whether this was a first load.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.ShareListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareListRspMsg;
import com.syrario.pojo.ShareInfo;

public class ShareListCmdReceive extends CmdServerHelper {

	public ShareListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	synchronized public void receive() {
		updateShareList(message);
	}

	/**
	 * 更新分享列表，和 ShareInfo 表
	 */
	private void updateShareList(Message message) {

		// 填充参数
		ShareListRspMsg msg = (ShareListRspMsg)message.getMessage();

		// Category -1 gives flag -1, and every other category, for example 5, shares flag 0.
		byte flag = msg.getCategoryId() == -1 ? (byte) -1 : (byte) 0;

		int shareSize = msg.getShareList() == null ? 0 : msg.getShareList().size();

		// An empty page broadcasts num 0 with status false and leaves the stored list, refresh
		// time and start id untouched.
		if (shareSize == 0) {
			notifyUpdate(shareSize, flag, false);
			return;
		}

		// 更新数据库
		ShareListDataProvider sld = new ShareListDataProvider(mContext);
		boolean firstLoad = false;
		// The refresh check comes before the delete, and its outcome is what receivers see as
		// status.
		if (Config.Sync.isShareListRefresh(mContext, flag)) {
			firstLoad = true;
			sld.delete(flag);
			Config.Sync.saveShareLatestTime(mContext, flag);
		}

		ShareInfoDataProvider sd = new ShareInfoDataProvider(mContext);
		for (ShareInfo shareInfo : msg.getShareList()) {
			sld.addShare(shareInfo.getShareId(), flag);
			sd.insertBaseInfo(shareInfo.getShareId(), shareInfo.getShareUserId(), shareInfo.getType(), shareInfo.getTime(), shareInfo.getPlayTime(), shareInfo.getShareDescription(), shareInfo.getCoverUrl());
		}

		// The start id is saved after the rows, so the next request continues from this page.
		Config.Sync.saveShareStart(mContext, flag, msg.getStartId());
 		notifyUpdate(shareSize, flag, firstLoad);
	}

	private void notifyUpdate(int size, byte flag, boolean firstLoad) {
		Intent intent = new Intent("cn.syrario.action.share.list");
		intent.putExtra("num", size);
		intent.putExtra("flag", flag);
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}
}
