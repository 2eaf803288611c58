/*
 * Looks up the upload message stored under the reply's file id and passes that message's command,
 * the file id and the uploaded size on to UploadProgress.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.file.UploadProgress;
import com.syrario.packet.Message;
import com.syrario.packet.server.UploadProgressRspMsg;
import com.syrario.util.LogUtil;

public class UploadProgressCmdReceive extends CmdServerHelper {

	public UploadProgressCmdReceive(Context mContext, Message message) {
		super(mContext, message);
		
	}

	@Override
	public void receive() {
		UploadProgressRspMsg msg = (UploadProgressRspMsg)message.getMessage();
		long fileId = msg.getFileId();
		// A null result means no upload is registered for this file id, so the reply is ignored
		// without logging.
		Message omsg = MessageCenter.UPLOAD_FILE_MAP.get(fileId);
		if(omsg != null){
			int cmd = omsg.getCommand();
			LogUtil.v(cmd+"的当前上传进度大小为"+msg.getUploadedSize());
			UploadProgress.updateProgress(cmd, fileId, msg.getUploadedSize());
		}

	}

}
