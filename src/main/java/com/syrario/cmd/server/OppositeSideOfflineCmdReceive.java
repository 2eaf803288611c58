/*
 * Forwards the destination command, destination user id and data from the reply in a broadcast on
 * the offline action. It uses the same extra keys as the notsupport receiver, so listeners tell
 * the two apart only by action.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.OppositeSideOfflineRspMsg;

/**
 * 服务器判断客户端不在线
 * */
public class OppositeSideOfflineCmdReceive extends CmdServerHelper {

	public OppositeSideOfflineCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		OppositeSideOfflineRspMsg msg = (OppositeSideOfflineRspMsg) message
				.getMessage();
		Intent intent = new Intent("cn.syrario.action.offline");
		intent.putExtra("command", msg.getDestCommand());
		intent.putExtra("user_id", msg.getDestUserId());
		intent.putExtra("jdata", msg.getData());
		mContext.sendBroadcast(intent);
	}
}
