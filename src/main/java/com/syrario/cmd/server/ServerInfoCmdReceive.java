/*
 * Receives server info and hands its IP to MessageCenter to open the long connection;
 * ServerConnectCmdReceive separately reports success through longConnectSuccess.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.packet.Message;
import com.syrario.packet.server.ServerInfoRspMsg;

/**
 * Server信息接收处理
 */
public class ServerInfoCmdReceive extends CmdServerHelper {

	public ServerInfoCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		ServerInfoRspMsg sirpm = (ServerInfoRspMsg) message.getMessage();
		// 连接socket
		MessageCenter.instance().longConnect(sirpm.getIp());
	}

}
