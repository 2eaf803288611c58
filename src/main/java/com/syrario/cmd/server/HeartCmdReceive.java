/*
 * Records the time of a heartbeat reply in the shared message center and does nothing else; the
 * message content is not read.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.packet.Message;

public class HeartCmdReceive extends CmdServerHelper{

	public HeartCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		MessageCenter.instance().setLastHeartRspTime();
	}

}
