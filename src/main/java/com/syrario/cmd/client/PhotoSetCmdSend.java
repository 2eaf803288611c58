/*
 * Uploads a picture for command 522. The image path comes from the intent and is mapped through
 * FileManager to its cache image path. The upload goes through MessageCenter.sendFile rather than
 * the base send. Errors, including exceptions, are reported via netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.MessageCenter;
import com.syrario.file.FileManager;
import com.syrario.packet.client.PhotoSetReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * 522公命令发送包
 * 
 * @ClassName: PhotoSetCmdSend
 */
public class PhotoSetCmdSend extends CmdClientHelper {

	public PhotoSetCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		String path = intent.getStringExtra("picture_path");
		if (StringUtils.isEmpty(path)) {
			return;
		}
		PhotoSetReqMsg sendMsg = new PhotoSetReqMsg();
		// The command is set on the message itself because sendFile, unlike super.send, is given
		// no command number.
		sendMsg.setCommand(522);

		// Starting at -1 means that if sendFile throws, the failure is still reported to netError
		// as code -1.
		int ret = -1;
		try {
			// The current time in milliseconds is passed as the last argument to sendFile.
			ret = MessageCenter.instance().sendFile(sendMsg,
					FileManager.getCacheImagePath(path),
					System.currentTimeMillis());
		} catch (Exception e) {
			LogUtil.e("PhotoSetCmdSend:" + e.getMessage());
		}
		if(ret != 0){
			ShareOperate.netError(mContext, ret,"","");
		}
	}

}
