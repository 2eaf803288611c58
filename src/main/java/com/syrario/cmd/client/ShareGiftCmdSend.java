/*
 * Builds a share-gift request from the intent extras, sends it with command 821 and logs it. The
 * send is skipped when the share id, gift id or count is missing.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareGiftReqMsg;
import com.syrario.util.LogUtil;

public class ShareGiftCmdSend extends CmdClientHelper {

    public ShareGiftCmdSend(Context mContext, Intent intent) {
        super(mContext, intent);
    }

    @Override
    public void send() {
        long id = intent.getLongExtra("id", 0);
        int shareId = intent.getIntExtra("share_id", 0);
        int giftId = intent.getIntExtra("gift_id", 0);
        int num = intent.getIntExtra("num", 0);
        byte giftSrc = intent.getByteExtra("type", (byte) 0);
        // Missing extras default to 0, so an absent share_id, gift_id or num stops here. A
        // negative gift id or count still passes, because only the share id is range-checked.
        if (shareId < 1 || giftId == 0 || num == 0) {
            return;
        }
        ShareGiftReqMsg msgBody = new ShareGiftReqMsg(id, shareId, giftId, num, giftSrc);
        super.send(821, msgBody);
        LogUtil.v(821 + " sendMsg:" + msgBody.toString());
    }
}
