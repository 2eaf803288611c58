/*
 * Relays an upload-progress report. The file id is looked up in MessageCenter's map of pending
 * uploads, and the uploaded size is passed to UploadProgress under the command of the originating
 * message. Reports for file ids not in the map are ignored.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.data.provider.ShareQueueDataProvider;
import com.syrario.file.UploadProgress;
import com.syrario.packet.Message;
import com.syrario.packet.server.BrokenpointUploadProgressRspMsg;
import com.syrario.util.LogUtil;

/**
 * 进度同步
 */
public class BrokenpointUploadProgressCmdReceive extends CmdServerHelper {
	
	public BrokenpointUploadProgressCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BrokenpointUploadProgressRspMsg msg = (BrokenpointUploadProgressRspMsg) message.getMessage();
		
		long fileId = msg.getFileId();
		Message omsg = MessageCenter.UPLOAD_FILE_MAP.get(fileId);
		if(omsg != null) {
			int cmd = omsg.getCommand();
			LogUtil.v(cmd + "\uff08bp\uff09\u7684\u5f53\u524d\u4e0a\u4f20\u8fdb\u5ea6\u5927\u5c0f\u4e3a" + msg.getUploadedSize());
			UploadProgress.updateProgress(cmd, fileId, msg.getUploadedSize());
			
			// Only uploads whose originating command is 1326 also write their progress into the
			// share queue table, with the file id narrowed to int for that call.
			if(cmd == 1326) {
				//更新分享队列进度
				new ShareQueueDataProvider(mContext).modifyProgress((int)fileId, msg.getUploadedSize());
			}
		}
	}
}
