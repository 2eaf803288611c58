/*
 * Handles the server's reply to deleting a share. On status 1 it removes the share from both the
 * per-user share store and the share info store. For any status it broadcasts the raw status and
 * the share id.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.ShareOfUsreDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareDeleteRspMsg;

/**
 * 删除分享接收处理
 * 
 *
 */
public class ShareDeleteCmdReceive extends CmdServerHelper {

	public ShareDeleteCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		ShareDeleteRspMsg sdrpm = (ShareDeleteRspMsg) message.getMessage();
		boolean success = sdrpm.getStatus() == 1;
		if(success){
			new ShareOfUsreDataProvider(mContext).delete(sdrpm.getShareId());
			new ShareInfoDataProvider(mContext).delete(sdrpm.getShareId());
		}
		Intent intent = new Intent("cn.syrario.action.share.delete");
		// The result extra is the raw status, not the success boolean computed above.
		intent.putExtra("result", sdrpm.getStatus());
		intent.putExtra("share_id", sdrpm.getShareId());
		mContext.sendBroadcast(intent);
		
	}
	

}
