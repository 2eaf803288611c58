/*
 * Completes a resumable upload from the server's final reply. A status of 1 counts as success; any
 * other status is reported to ShareUpload as a failure with empty URLs. A broadcast then carries
 * the status, the file id and, on success, the URLs. On success MessageCenter is also told that
 * the file is uploaded.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.packet.Message;
import com.syrario.packet.server.BrokenpointUploadRspMsg;
import com.syrario.share.ShareUpload;

public class BrokenpointUploadCmdReceive extends CmdServerHelper {
	private final byte SUCCESS = 1;
	
	public BrokenpointUploadCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BrokenpointUploadRspMsg msg = (BrokenpointUploadRspMsg) message.getMessage();
		//告诉shareupload该分享已经结束了
		boolean isSuccess = msg.getStatus() == SUCCESS ? true : false;
		if(isSuccess) {
			String picUrl = "";
			String videoUrl = "";
			//检验是否是单个视频
			if(msg.getFileUrl().size() == 2 && msg.getFileUrl().get(1).indexOf(".flv") != -1) {
				picUrl = msg.getFileUrl().get(0);
				videoUrl = msg.getFileUrl().get(1);
			} else {
				StringBuffer sb = new StringBuffer();				
				for(String url : msg.getFileUrl()) {
					sb.append(url).append(";");
				}
				// Removes the trailing separator; an empty list leaves an empty string.
				if(sb.length() > 0) {
					sb.setLength(sb.length() - 1);
				}
				videoUrl = sb.toString();
			}
			ShareUpload.instance(mContext).uploadResult(msg.getFileId(), isSuccess, picUrl, videoUrl);
		} else {
			//上传失败
			ShareUpload.instance(mContext).uploadResult(msg.getFileId(), isSuccess, "", "");
		}
		Intent intent = new Intent("cn.syrario.action.brokenpoint.upload")
			.putExtra("status", msg.getStatus())
			.putExtra("id", msg.getFileId());
		
		if(msg.getStatus() == SUCCESS && msg.getFileUrl() != null) {
			String urls[] = new String[msg.getFileUrl().size()];
			msg.getFileUrl().toArray(urls);
			intent.putExtra("url", urls);
		}
		mContext.sendBroadcast(intent);
		
		if(msg.getStatus() == SUCCESS) {
			//将上传完成的消息发送出去
			MessageCenter.instance().sendUploadedMsg(msg.getFileId(), msg.getFileUrl());
		}
	}
}
