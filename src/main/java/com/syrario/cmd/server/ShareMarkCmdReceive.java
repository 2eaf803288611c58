/*
 * Applies the server's result for rating a share. Status 1 writes the new score, score count and
 * own score, and status 3 removes the share from the stored lists. Every status is then broadcast
 * with the share id.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.ShareListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareMarkRspMsg;

public class ShareMarkCmdReceive extends CmdServerHelper {

	public ShareMarkCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		ShareMarkRspMsg msg = (ShareMarkRspMsg) message.getMessage();
		byte markReuslt = msg.getStatus();

		// 加分成功，更新数据
		if (markReuslt == 1) {
			new ShareInfoDataProvider(mContext).updateScore(msg.getShareId(), msg.getScore(), msg.getScoreTimes(), msg.getMyScore());
		} else if (markReuslt == 3) {
			// Called with the share id, unlike the flag-based delete used by the list handlers.
			new ShareListDataProvider(mContext).delete(msg.getShareId());
		}
		Intent intent = new Intent("cn.syrario.action.share.mark");
		intent.putExtra("result", msg.getStatus());
		intent.putExtra("share_id", msg.getShareId());
		mContext.sendBroadcast(intent);
	}
}
