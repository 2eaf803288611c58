/*
 * Handles the server's reply to posting a comment on a share. Status 0x03 removes the share from
 * the local share list. In every case the share's comment count is raised by one. A broadcast then
 * carries the status, the share id, the local id echoed by the server and the comment id.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.ShareListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareCommentRspMsg;

/**
 * 分享评论接收
 *
 */
public class ShareCommentCmdReceive extends CmdServerHelper {

    public ShareCommentCmdReceive(Context mContext, Message msg) {
        super(mContext, msg);
    }

    @Override
    public void receive() {
        ShareCommentRspMsg rspMsg = (ShareCommentRspMsg) message.getMessage();
        if (rspMsg.getStatus() == (byte) 0x03) {
            // share has been deleted
            new ShareListDataProvider(mContext).delete(rspMsg.getShareId());
        }
        // 更新评论数
        new ShareInfoDataProvider(mContext).updateCommentCountUpOne(rspMsg.getShareId());
        Intent intent = new Intent("cn.syrario.action.share.comment");
        intent.putExtra("status", rspMsg.getStatus());
        intent.putExtra("share_id", rspMsg.getShareId());
        intent.putExtra("id", rspMsg.getLocalId());
        intent.putExtra("comment_id", rspMsg.getCommentId());
        mContext.sendBroadcast(intent);
    }

}
