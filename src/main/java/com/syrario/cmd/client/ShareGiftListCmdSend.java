/*
 * Requests a page of gifts for one share with command 823. The share id and the paging start come
 * from the intent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareGiftListReqMsg;
import com.syrario.util.LogUtil;

public class ShareGiftListCmdSend extends CmdClientHelper {

	public ShareGiftListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int shareId = intent.getIntExtra("share_id", 0);
		long startId = intent.getLongExtra("start_id", 0);
	
		// Only the share id and start id vary. The third argument is fixed at 8 for every call,
		// and start_id becomes 0 when the caller omits it.
		ShareGiftListReqMsg msgBody = new ShareGiftListReqMsg(shareId, startId, 8);
		super.send(823, msgBody);
		LogUtil.v(823 + "sendMsg:" + msgBody.toString());
	}

}
