/*
 * Sends the friend list sync request (command 401) built from the intent's type and start id. A
 * non-zero result from the base send is reported through ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.FriendSyncReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

/**
 * 401公命令发送包
 * @ClassName: FriendSyncCmdSend 
 */
public class FriendSyncCmdSend extends CmdClientHelper {

	public FriendSyncCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		// Both extras fall back to 0 when they are absent. The count argument is fixed at 36.
		byte type = intent.getByteExtra("type", (byte) 0);
		long start_id = intent.getLongExtra("start_id", 0);

		FriendSyncReqMsg sendMsg = new FriendSyncReqMsg(type, start_id, 36);
		int ret = super.send(401, sendMsg);

		LogUtil.v(401 + "sendMsg:"+ sendMsg.toString());
		// Any non-zero return from send is treated as a failure and passed to netError with empty
		// text arguments.
		if(ret != 0){
			ShareOperate.netError(mContext, ret,"","");
		}
	}
}
