/*
 * Applies one page of nearby users sent by the server. Replies that do not match the current sex
 * choice and time are dropped, and an empty page only broadcasts a zero count. Otherwise the
 * nearby table may first be cleared for a refresh. Each user other than self is stored with a
 * computed distance, and the start id is saved before the count and refresh flag are broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.NearbyDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.NearbySyncRspMsg;
import com.syrario.packet.server.UserInfoRspMsg;
import com.syrario.util.AndroidUtil;

/**
 * 位置同步返回
 * */
public class NearbySyncCmdReceive extends CmdServerHelper {
	public NearbySyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		updateFriendlist(message);
	}

	/**
	 * 同步附近用户
	 * */
	private synchronized void updateFriendlist(Message message) {
		NearbySyncRspMsg msg = (NearbySyncRspMsg) message.getMessage();

		// 判断是否是当前的请求
		boolean isNotCurrent = Config.Global.isNotCurrentChoice(mContext,
				msg.getSex(), msg.getTime());
		// A stale reply returns without any broadcast, so listeners waiting on that request hear
		// nothing.
		if (isNotCurrent) {
			return;
		}

		// The count includes the current user if the server listed them, because self is filtered
		// out only later in the loop.
		int nearAddNum = msg.getUserList().size();
		if (nearAddNum == 0) {
			sendBroadcast(nearAddNum, false);
			return;
		}

		boolean isLocationRefresh = false;

		NearbyDataProvider nd = new NearbyDataProvider(mContext);
		// 如果是刷新，先清空数据
		if (Config.Sync.isLocationRefresh(mContext)) {
			isLocationRefresh = true;
			nd.delete();
			Config.Sync.saveLocationLatestTime(mContext);
		}

		UserDataProvider ud = new UserDataProvider(mContext);

		for (UserInfoRspMsg userInfo : msg.getUserList()) {
			// 屏蔽自己
			if(userInfo.getDestUserId() != PacketDigest.instance().getUserId()) {
				nd.insert(userInfo.getDestUserId(), userInfo.getBump());

				// The cast truncates the distance, so 1234.9 is stored as 1234.
				int distance = (int) AndroidUtil.getDistanceLocation(mContext,
						userInfo.getLat(), userInfo.getLon());
	
				ud.insertBaseInfo(userInfo.getDestUserId(), userInfo.getSex(),
						userInfo.getNickname(), userInfo.getAvatar(),
						userInfo.getBrithday(), userInfo.getLastupTime(),
						distance);
			}
		}
		// The start id is saved only for non-empty pages; an empty reply leaves the stored value
		// unchanged.
		Config.Sync.saveLocationStart(mContext, msg.getStartId());

		sendBroadcast(nearAddNum, isLocationRefresh);
	}

	private void sendBroadcast(int num, boolean status) {
		Intent intent = new Intent("cn.syrario.action.nearby.list");
		intent.putExtra("num", num);
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}
}
