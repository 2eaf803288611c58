/*
 * Stores a share's full details when the server reports status 1. For any status it broadcasts the
 * share id and status, so waiting screens can reload from the store or show the failure.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareInfoRspMsg;
import com.syrario.util.LogUtil;

public class ShareInfoCmdReceive extends CmdServerHelper {

	public ShareInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		ShareInfoRspMsg msg = (ShareInfoRspMsg) message.getMessage();
		byte status = msg.getStatus();

		// 填充参数
		if (status == 1) {
			// Other statuses leave any stored record for this share unchanged.
			updateShareData(msg);
		}

		Intent intent = new Intent("cn.syrario.action.share.info");
		intent.putExtra("share_id", msg.getShareId());
		intent.putExtra("status", status);

		mContext.sendBroadcast(intent);
	}

	/**
	 * 更新分享详细信息。
	 */
	private void updateShareData(ShareInfoRspMsg msg) {
		LogUtil.v(" 更新分享详细信息：" + msg.toString());
		// Arguments are positional, so their order must match the provider's insert parameters; a
		// swap of same-typed counts would not fail to compile.
		new ShareInfoDataProvider(mContext).insert(msg.getShareId(),
				msg.getShareUserId(), msg.getType(), msg.getTime(), msg.getWidth(),
				msg.getHeight(), msg.getPlayTime(), msg.getScore(), msg.getScoreTimes(),
				msg.getMyScore(), msg.getViewCount(),msg.getCommentCount(),msg.getTag(),
				msg.getDescription(), msg.getCoverUrl(), msg.getContent());
	}
}
