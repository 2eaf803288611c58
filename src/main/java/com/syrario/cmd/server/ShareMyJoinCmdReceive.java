/*
 * Stores one page of the user's joined-shares list under the fixed list flag 3. On a refresh the
 * old list is cleared and the refresh time saved. Each share is appended to the list and its base
 * info cached, the start id is saved, and the count and first-load state are broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.ShareListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareMyJoinRspMsg;
import com.syrario.pojo.ShareInfo;

public class ShareMyJoinCmdReceive extends CmdServerHelper {

	public ShareMyJoinCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	synchronized public void receive() {
		updateShareMyJoin(message);
	}

	/**
	 * 更新我的-参加列表，和 ShareInfo 表
	 */
	private void updateShareMyJoin(Message message) {

		// 填充参数
		ShareMyJoinRspMsg msg = (ShareMyJoinRspMsg)message.getMessage();

		int shareSize = msg.getShareList() == null ? 0 : msg.getShareList().size();

		// An empty page broadcasts num 0 with status false and changes neither the stored list nor
		// the sync settings.
		if (shareSize == 0) {
			notifyUpdate(shareSize, false);
			return;
		}

		// 更新数据库
		byte flag = 3;
		ShareListDataProvider sld = new ShareListDataProvider(mContext);
		boolean firstLoad = false;
		// When the refresh check passes, the whole flag-3 list is dropped before the new page is
		// added, and status reports true.
		if (Config.Sync.isShareListRefresh(mContext, flag)) {
			firstLoad = true;
			sld.delete(flag);
			Config.Sync.saveShareLatestTime(mContext, flag);
		}

		ShareInfoDataProvider ud = new ShareInfoDataProvider(mContext);
		for (ShareInfo shareInfo : msg.getShareList()) {
			sld.addShare(shareInfo.getShareId(), flag);
			ud.insertBaseInfo(shareInfo.getShareId(), shareInfo.getShareUserId(), shareInfo.getType(), shareInfo.getTime(), shareInfo.getPlayTime(), shareInfo.getShareDescription(), shareInfo.getCoverUrl());
		}

		// Saved after the rows are written, so the next page request starts after this one.
		Config.Sync.saveShareStart(mContext, flag, msg.getStartId());
		notifyUpdate(shareSize, firstLoad);
	}

	private void notifyUpdate(int size, boolean firstLoad) {
		Intent intent = new Intent("cn.syrario.action.share.my.join");
		intent.putExtra("num", size);
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}
}
