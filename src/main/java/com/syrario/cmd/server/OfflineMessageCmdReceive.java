/*
 * When the reply carries a start id of 1 or more, sends an offline message command with that id. A
 * start id of 0 or below sends nothing further.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.OfflineMessageRspMsg;
import com.syrario.util.ShareOperate;

public class OfflineMessageCmdReceive extends CmdServerHelper {

	public OfflineMessageCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		OfflineMessageRspMsg msg = (OfflineMessageRspMsg) message.getMessage();
		long startid = msg.getStartId();
		if (startid >= 1) {
			ShareOperate.sendOfflineMessageCmd(mContext, startid);
		}
		
	}
	
}
