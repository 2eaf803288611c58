/*
 * Handles a page of comments on a share. Before forwarding the page it fills gaps in avatars and
 * saves each commenter's basic info once. It then broadcasts the share id, the start id and the
 * comment list as a parcelable extra. Two SparseArrays keyed by user id do the work: one remembers
 * the first non-empty avatar per user, the other marks users already saved. A null or empty list
 * skips this step but is still broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.ShareCommentListRspMsg;
import com.syrario.pojo.ShareComment;
import com.syrario.util.StringUtils;

import java.util.ArrayList;

public class ShareCommentListCmdReceive extends CmdServerHelper {

    public ShareCommentListCmdReceive(Context mContext, Message msg) {
        super(mContext, msg);
    }

    @Override
    public void receive() {
        ShareCommentListRspMsg sclrsp = (ShareCommentListRspMsg) message.getMessage();

        int shareId = sclrsp.getShareId();
        // A null list counts as zero comments, so the loop below is skipped rather than iterating
        // null.
        int num = sclrsp.getCommentList() == null ? 0 : sclrsp.getCommentList().size();
        long startId = sclrsp.getStartId();

        if (num > 0) {

            Integer u;
            SparseArray<String> ra = new SparseArray<String>();
            // save pull user info to database
            SparseArray<String> uid = new SparseArray<String>(); // create user
                                                                 // id
                                                                 // cache list
            UserDataProvider userDataProvider = new UserDataProvider(mContext);
            for (ShareComment sc : sclrsp.getCommentList()) {
                u = sc.getUserId();
                String str = sc.getAvatar();
                // Example: user 7 comments with avatar a, then again with no avatar; the first
                // stores a in ra and the second is given a. Only a user's first non-empty avatar
                // is kept, and an empty avatar seen before any non-empty one stays empty.
                boolean isExistA = ra.get(u) != null;
                if (StringUtils.isNotEmpty(str)) {
                    if (!isExistA) {
                        ra.put(u, str);
                    }
                } else if (isExistA) {
                    sc.setAvatar(ra.get(u));
                }

                // 签名保存跟用户相关的信息，用于数据同步
                if (uid.get(u) == null) {
                    // Each user id is inserted once per page, using the avatar its comment holds
                    // at that moment, which is empty if that user's first comment had none.
                    uid.put(u, "");
                    userDataProvider.insertBaseInfo(sc.getUserId(), sc.getSex(), sc.getUserName(), sc.getAvatar());
                }
            }
        }
        // The same comment objects are broadcast, so filled-in avatars reach the UI; the cast
        // needs the list to be an ArrayList or null.
        notifyUpdate(shareId, startId, (ArrayList<ShareComment>) sclrsp.getCommentList());
    }

    private void notifyUpdate(int shareId, long startId, ArrayList<ShareComment> shareComments) {
        Intent intent = new Intent("cn.syrario.action.share.comment.list");
        intent.putExtra("share_id", shareId);
        intent.putExtra("start_id", startId);
        intent.putParcelableArrayListExtra("jdata", shareComments);
        mContext.sendBroadcast(intent);
    }

}
