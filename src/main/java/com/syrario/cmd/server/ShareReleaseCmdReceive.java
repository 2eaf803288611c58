/*
 * Finishes publishing a share. Status 1 counts as success, and the upload tracker is told the
 * outcome for the local id. A successful share id is added to the list under flag 1. A result
 * broadcast with the ids and media URLs follows, plus a second broadcast on success.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareReleaseRspMsg;
import com.syrario.share.ShareUpload;

public class ShareReleaseCmdReceive extends CmdServerHelper {

	public ShareReleaseCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		// 填充参数
		ShareReleaseRspMsg msg = (ShareReleaseRspMsg) message.getMessage();
		boolean result;
		if (msg.getStatus() == 1) {
			result = true;
		} else {
			result = false;
		}
		// 更新上传状态
		ShareUpload.instance(mContext).pubResult(msg.getId(), result);
		// 加入分享列表
		if (result) {
			// Flag 1 is the stored list this published share joins.
			new ShareListDataProvider(mContext).addShare(msg.getShareId(), (byte) 1);
		}
		
		// 激活广播接收器
		Intent intent = new Intent("cn.syrario.action.share.release");
		// The raw status is sent rather than the boolean, so receivers can tell failure codes
		// apart.
		intent.putExtra("result", msg.getStatus());
		intent.putExtra("id", msg.getId());
		intent.putExtra("share_id", msg.getShareId());
		intent.putExtra("photo", msg.getPhotoUrl());
		intent.putExtra("video_url", msg.getVideoUrl());
		mContext.sendBroadcast(intent);

		if (msg.getStatus() == 1) {
			// Sent only on success, after the result broadcast.
			mContext.sendBroadcast(new Intent("cn.syrario.android.bpupload.update"));
		}
	}
}
