/*
 * Refreshes the counters of a batch of shares. It splits them into five parallel arrays, writes
 * them in one provider call and broadcasts the same arrays. A null or empty list returns without
 * writing or broadcasting.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareStatisticsRspMsg;
import com.syrario.pojo.ShareInfo;

public class ShareStatisticsCmdReceive extends CmdServerHelper {

	public ShareStatisticsCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		ShareStatisticsRspMsg msg = (ShareStatisticsRspMsg) message.getMessage();

		int size = msg.getShareList() == null ? 0 : msg.getShareList().size();
		if (size == 0) return;

		// All arrays share one length and index, so entry i in every array describes the same
		// share.
		int[] shareId = new int[size];
		int[] score = new int[size];
		int[] scoreTimes = new int[size];
		int[] viewCount = new int[size];
		int[] commentCount = new int[size];
		
		// For a list holding shares 7 and 9, shareId is {7, 9}, and score[1] and viewCount[1]
		// belong to share 9.
		for (int i = 0; i < size; i++) {
			ShareInfo shareInfo = msg.getShareList().get(i);
			shareId[i] = shareInfo.getShareId();
			score[i] = shareInfo.getScore();
			scoreTimes[i] = shareInfo.getScoreTimes();
			viewCount[i] = shareInfo.getViewCount();
			commentCount[i] = shareInfo.getCommentCount();
		}

		// The database is updated before the broadcast, so receivers reading the store see the new
		// values.
		new ShareInfoDataProvider(mContext).updateStatistics(shareId, score, scoreTimes, viewCount, commentCount);

		Intent intent = new Intent("cn.syrario.action.share.statistics");
		intent.putExtra("share_id", shareId);
		intent.putExtra("score", score);
		intent.putExtra("score_times", scoreTimes);
		intent.putExtra("view_count", viewCount);
		intent.putExtra("comment_count", commentCount);
		mContext.sendBroadcast(intent);
	}
}
