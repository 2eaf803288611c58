/*
 * Sends the add-friend request (command 405) for the account named in the intent's "account"
 * extra, tagged with a type byte derived from that account.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.FriendAddReqMsg;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * 405共命令发送包
 * 
 * @ClassName: FriendAddCmdSend
 */
public class FriendAddCmdSend extends CmdClientHelper {

	public FriendAddCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		String mobile = intent.getStringExtra("account");
		// The type byte comes from CommonUtil classifying the account text.
		byte type = CommonUtil.judgeAccountType(mobile).getValue();
		String version = AndroidUtil.getAndroidVerSion(mContext);
		// If the Android version string from AndroidUtil is null or empty, the method returns
		// without sending and without logging anything.
		if (StringUtils.isEmpty(version)) {
			return;
		}
		FriendAddReqMsg sendMsg = new FriendAddReqMsg(type, mobile);
		super.send(405, sendMsg);

		LogUtil.v(405
				+ " sendMsg: " + sendMsg.toString());
	}

}
