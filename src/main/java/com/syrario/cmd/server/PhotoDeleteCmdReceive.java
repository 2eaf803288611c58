/*
 * Broadcasts the delete status and photo id for every reply. On status 1 it also logs the id and
 * sends a second broadcast to the service action with command 505.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.PhotoDeleteRspMsg;
import com.syrario.util.LogUtil;

public class PhotoDeleteCmdReceive extends CmdServerHelper {

	public PhotoDeleteCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		PhotoDeleteRspMsg msg = (PhotoDeleteRspMsg) message.getMessage();

		
		byte status = msg.getStatus();
		mContext.sendBroadcast(new Intent("cn.syrario.action.photo.delete")
				.putExtra("status", status)
				.putExtra("photo_id", msg.getPhotoId()));
		
		// Failures reach only the first broadcast; the service broadcast is sent just for status
		// 1.
		if (status == 1) {
			LogUtil.v("-----delete photo id----" + msg.getPhotoId());
			mContext.sendBroadcast(new Intent(
					"cn.syrario.action.service").putExtra("command",
					505));
		}
	
	}
	
}
