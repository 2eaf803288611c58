/*
 * Sends the photo delete request (command 524) for the intent's photo id. A non-zero send result
 * goes to ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.PhotoDeleteReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 524公命令发送包
 * 
 * @ClassName: PhotoDeleteCmdSend
 */
public class PhotoDeleteCmdSend extends CmdClientHelper {

	public PhotoDeleteCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		int photo_id = intent.getIntExtra("photo_id", 0);
		// Missing, zero or negative ids send nothing and report nothing.
		if (photo_id > 0) {
			PhotoDeleteReqMsg sendMsg = new PhotoDeleteReqMsg(photo_id);
			int ret = super.send(524, sendMsg);

			LogUtil.v(524 + " sendMsg: "
					+ sendMsg.toString());
			// Failure is only reported when a send was attempted.
			if(ret != 0){
				ShareOperate.netError(mContext, ret,"","");
			}
		}
	}

}
