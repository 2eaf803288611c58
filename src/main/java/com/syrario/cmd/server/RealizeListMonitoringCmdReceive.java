/*
 * Compares the share id the server announces with the largest share id stored locally. If the
 * announced id is higher, it sets the new realize reminder to 1 and broadcasts.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.provider.RealizeListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.RealizeListMonitoringRspMsg;

public class RealizeListMonitoringCmdReceive extends CmdServerHelper {

	public RealizeListMonitoringCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		RealizeListMonitoringRspMsg msg = (RealizeListMonitoringRspMsg) message
				.getMessage();
		int shareId = msg.getShareId();
		
		RealizeListDataProvider rld = new RealizeListDataProvider(mContext);
		int max = rld.getMaxShareId();
		
		// For example, a stored max of 40 and an announced 42 raise the flag, while 40 or lower
		// does nothing.
		if(max < shareId) {
			Config.Global.setNewRealizeRemind(mContext, 1);
			Intent intent = new Intent("cn.syrario.action.realize.list.monitoring");
			mContext.sendBroadcast(intent);
		}
		
	}

}
