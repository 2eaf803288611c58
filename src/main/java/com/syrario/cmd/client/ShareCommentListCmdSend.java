/*
 * Requests a page of comments for the "share_id" extra under code 1311, starting from "start_id".
 * A page size of 10 is fixed. Neither id is validated, and the send result is ignored.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareCommentListReqMsg;
import com.syrario.util.LogUtil;

/**
 * 依据云享标识获取评论cmd处理类</p>
 */

public class ShareCommentListCmdSend extends CmdClientHelper {

	public ShareCommentListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		long startId = intent.getLongExtra("start_id", 0);
		// A start id of 0, the default, is sent as is.
		ShareCommentListReqMsg sendMsg = new ShareCommentListReqMsg(shareId, startId, 10);
		super.send(1311, sendMsg);
		LogUtil.v(1311 + "sendMsg:" + sendMsg.toString());
	}
}
