/*
 * Reacts to a file upload result. A failure is broadcast, and a success passes the file id and URL
 * to MessageCenter.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.packet.Message;
import com.syrario.packet.server.UploadRspMsg;
import com.syrario.util.LogUtil;

public class UploadCmdReceive extends CmdServerHelper {

	/**
	 * Only a status of exactly 1 is success; any other value takes the failure broadcast.
	 */
	private final byte SUCCESS = 1;
	
	public UploadCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		UploadRspMsg msg = (UploadRspMsg) message.getMessage();
		LogUtil.v(" Upload result : " + msg.getStatus());
		if (msg.getStatus() != SUCCESS) {
			mContext.sendBroadcast(new Intent("cn.syrario.action.upload.fail.receive"));
		} else {
			// The success path sends no broadcast here and leaves follow-up to MessageCenter.
			MessageCenter.instance().sendUploadedMsg(msg.getFileId(), msg.getFileUrl());
			LogUtil.v(msg.getFileId() + " sendMsg: " + msg);
		}
	}
}
