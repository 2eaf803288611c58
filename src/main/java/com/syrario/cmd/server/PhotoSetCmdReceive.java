/*
 * When status is 1 and a non-empty photo url came back, logs the url and resyncs the user's own
 * info. The status is broadcast in every case.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.PhotoSetRspMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

public class PhotoSetCmdReceive extends CmdServerHelper {

	public PhotoSetCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		PhotoSetRspMsg msg = (PhotoSetRspMsg) message.getMessage();
		byte status = msg.getStatus();

		// A success status with an empty or missing url skips the sync but still reaches the
		// broadcast.
		if (status == 1 && StringUtils.isNotEmpty(msg.getPhotoUrl())) {
			LogUtil.v("-----set photo url----" + msg.getPhotoUrl());
			ShareOperate.ownInfoSync(mContext);
		}

		// 发送广播
		mContext.sendBroadcast(new Intent("cn.syrario.action.photo.setting")
				.putExtra("status", status));
	}

}
