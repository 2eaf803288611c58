/*
 * Stores one page of the server's blacklist sync in the local blacklist table and caches basic
 * profile data for the listed users. When the sync config says a refresh is due, the table is
 * wiped first and the refresh time is saved. The page's start id is then saved to the sync config,
 * and a broadcast reports how many entries arrived.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.BlacklistSyncRspMsg;
import com.syrario.pojo.UserInfo;

/**
 * 同步黑名单列表
 */
public class BlacklistSyncCmdReceive extends CmdServerHelper {

	/**
	 * Sent as the broadcast's status extra; it becomes true only when this handler cleared the
	 * table for a refresh.
	 */
	boolean firstLoad = false;
	
	public BlacklistSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		updateBlacklist(message);
	}
	

	/**
	 *  黑名单同步加锁处理
	 */
	private synchronized void updateBlacklist(Message message) {
		BlacklistSyncRspMsg msg = (BlacklistSyncRspMsg) message.getMessage();
		int count = msg.getUserList().size();
		// An empty page touches no storage and reports count 0 with status false, so an empty
		// reply never clears the table.
		if(count != 0) {
			BlacklistDataProvider blackProvider = new BlacklistDataProvider(mContext);
			// When a refresh is due, the stored list is cleared before the page is stored, and the
			// latest sync time is saved.
			if(Config.Sync.isBlackRefresh(mContext)) {
				firstLoad = true;
				blackProvider.clearAllBlackList();
				Config.Sync.saveBlackLatestTime(mContext);
			}
			
			UserDataProvider userProvider = new UserDataProvider(mContext);
			
			// Every listed id goes into the blacklist, the user's own included, but the user's own
			// profile row is never overwritten with base info.
			for(UserInfo info : msg.getUserList()) {
				blackProvider.addBlackList(info.getUserId());
				if(info.getUserId() != PacketDigest.instance().getUserId()) { //如果不是自己，保存基本信息
					userProvider.insertBaseInfo(info.getUserId(),
							info.getSex(),
							info.getName(),
							info.getAvatar(),
							info.getBirthday());
				}
			}
			
			// Saved only after the loop finishes, so if an insert throws, the start id does not
			// advance past that page.
			Config.Sync.saveBlackStart(mContext, msg.getStartId());
			notifyUpdateOver(count, firstLoad);
		} else {
			notifyUpdateOver(0, false);
		}
	}
	
	/**
	 * 通知更新完毕
	 */
	private void notifyUpdateOver(int count, boolean status) {
		Intent intent = new Intent("cn.syrario.action.black.list")
				.putExtra("status", status)
				.putExtra("num", count);
		mContext.sendBroadcast(intent);
	}
}
