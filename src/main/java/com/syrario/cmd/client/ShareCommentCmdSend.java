/*
 * Posts a comment on a share under code 1313. The share id, target id, comment id and content are
 * taken from extras without validation. A nonzero send result is passed to ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareCommentReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 评论云享-发表评论cmd处理类</p>
 */

public class ShareCommentCmdSend extends CmdClientHelper {

	public ShareCommentCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		long targetId = intent.getLongExtra("id", 0);
		// The "comment_id" extra is passed as the third constructor argument.
		int moodId = intent.getIntExtra("comment_id", 0);
		String content = intent.getStringExtra("content");
		ShareCommentReqMsg sendMsg = new ShareCommentReqMsg(shareId, targetId, moodId, content);
		int sixin = super.send(1313, sendMsg);
		LogUtil.v(1313 + " sendMsg:" + sendMsg.toString());
		// Unlike the share click and delete commands, failures here are reported to the user path
		// through netError.
		if(sixin != 0){
			ShareOperate.netError(mContext, sixin, "", "");
		}
		
	}
}
