/*
 * Handles a mandatory update from the server. The version, install URL and description are stored
 * in Config.Global. If the user is logged in, a service broadcast with command 10 is sent.
 * CheckUpdateActivity is then opened with must_update true, whatever the login state.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.setting.CheckUpdateActivity;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.packet.Message;
import com.syrario.packet.server.ForceUpdateRspMsg;

public class ForceUpdateCmdReceive extends CmdServerHelper
{

    public ForceUpdateCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        ForceUpdateRspMsg msg = (ForceUpdateRspMsg)message.getMessage();
		Config.Global.modifyForceUpadateVersion(mContext, msg.getVersion());
        Config.Global.modifyForceUpadateUrl(mContext, msg.getInstallUrl());
        Config.Global.modifyForceUpadateDescription(mContext, msg.getDescription());
		// The service command is sent only for a logged-in session; the update screen below opens
		// either way.
		if(PacketDigest.instance().isLogined())
        {
            mContext.sendBroadcast(new Intent("cn.syrario.action.service").setPackage(mContext.getPackageName()).putExtra("command", 10));
        }
        Intent intent = new Intent(mContext, CheckUpdateActivity.class);
        // true marks the update as mandatory, in contrast to the optional path in
        // CheckUpdateCmdReceive.
        intent.putExtra("must_update", true);
        intent.putExtra("version", msg.getVersion());
        intent.putExtra("installurl", msg.getInstallUrl());
        intent.putExtra("description", msg.getDescription());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
        
	}
}
