/*
 * Applies the server's answer to a blacklist-add request. Only when the status is 1 is the target
 * added to the local blacklist and a user-info sync requested for that user. A broadcast then
 * reports the raw status and the target id either way.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.BlackListAddRspMsg;
import com.syrario.util.ShareOperate;

/**
 * 添加黑名单返回
 */
public class BlackListAddCmdReceive extends CmdServerHelper {

	public BlackListAddCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}
	
	@Override
	public void receive() {
		BlackListAddRspMsg msg = (BlackListAddRspMsg) message.getMessage();
		boolean add = msg.getStatus() == 1;
		if(add) {
			new BlacklistDataProvider(mContext).addBlackList(msg.getDestUserId());
			ShareOperate.userInfoSync(mContext,
					msg.getDestUserId(),
					(short) 0,
					(byte) 1);
		}
		// Local storage is updated before the broadcast, so receivers that re-read the blacklist
		// already see the new entry.
		Intent intent = new Intent("cn.syrario.add.blacklist")
				.putExtra("result", msg.getStatus())
				.putExtra("user_id", msg.getDestUserId());
		mContext.sendBroadcast(intent);
	}
}
