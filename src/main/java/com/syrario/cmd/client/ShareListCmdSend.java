/*
 * Requests shares in one category with command 1317. The category and start id both default to 0
 * when absent.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ShareListReqMsg;
import com.syrario.util.LogUtil;

public class ShareListCmdSend extends CmdClientHelper {

	public ShareListCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		int categoryId = intent.getIntExtra("category_id", 0);
		long startId = intent.getLongExtra("start_id", 0);

		// The arguments 12 and (byte) 1 are the same for every call. Only the category and start
		// id come from the caller.
		ShareListReqMsg msgBody = new ShareListReqMsg(categoryId, startId,
				12, (byte) 1);
		super.send(1317, msgBody);
		LogUtil.v(1317 + "sendMsg:" + msgBody.toString());
	}

}
