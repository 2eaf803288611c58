/*
 * Handles a server order to end the session. For type OTHER_LOCIN or CODEC_ERROR it stops
 * MessageCenter, clears the stored auth and upload progress, and broadcasts a force-exit intent
 * with the server's description. The broadcast is sent only if the user was logged in when the
 * message arrived. Other types are only logged.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.file.UploadProgress;
import com.syrario.packet.Message;
import com.syrario.packet.server.ForceExitRspMsg;
import com.syrario.util.LogUtil;

public class ForceExitCmdReceive extends CmdServerHelper{
	
	private static final int OTHER_LOCIN = 1;
	private static final int CODEC_ERROR = 2;
	
	public ForceExitCmdReceive(Context mContext, Message message)
    {
	    super(mContext, message);
    }

	@Override
	public void receive()
	{
		ForceExitRspMsg msg = (ForceExitRspMsg)message.getMessage();
		byte type = msg.getType();
		LogUtil.e("forceExit type = "+type);
		// Read before the teardown below, so the broadcast depends on the login state at arrival,
		// not after clearAuth.
		boolean status =PacketDigest.instance().isLogined();
		if(type == OTHER_LOCIN || type == CODEC_ERROR )
		{
			MessageCenter.instance().stop();
			PacketDigest.instance().clearAuth();
			UploadProgress.clearProgress();
		    if(status){
		    	mContext.sendBroadcast(new Intent("cn.syrario.android.force.exit").setPackage(mContext.getPackageName()).putExtra("description", msg.getDescription()));
		    }
		}
	}
}
