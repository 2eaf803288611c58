/*
 * Reports a successful long connection to MessageCenter's single instance; the packet's contents
 * are not read.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.packet.Message;

/**
 * 服务器连接成功
 */
public class ServerConnectCmdReceive extends CmdServerHelper {

	public ServerConnectCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {

		MessageCenter.instance().longConnectSuccess();
	}

}
