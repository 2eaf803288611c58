/*
 * Handles a version-check reply. The reported version is always saved in Config.Global and
 * announced by broadcast. If the status matches VersionStatuses.NeedUpadate, CheckUpdateActivity
 * is opened as an optional update. Otherwise a not-update broadcast goes out only for type 2
 * replies.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.setting.CheckUpdateActivity;
import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.enumeration.VersionStatuses;
import com.syrario.packet.Message;
import com.syrario.packet.server.CheckUpdateRspMsg;

public class CheckUpdateCmdReceive extends CmdServerHelper
{

    public CheckUpdateCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        CheckUpdateRspMsg msg = (CheckUpdateRspMsg)message.getMessage();
        boolean checkReuslt = false;
        if(msg.getStatus() == VersionStatuses.NeedUpadate.getValue())
        {
            checkReuslt = true;
        }
        byte type = msg.getType();
		// Saved and broadcast before the status check, so the stored version is updated whether or
		// not an update is needed.
		Config.Global.modifyNewUpadateVersion(mContext, msg.getVersion());
		mContext.sendBroadcast(new Intent("cn.syrario.action.version.update").setPackage(mContext.getPackageName()));
        if(!checkReuslt)
        { 
            // Only type 2 replies report the no-update result; other types end silently.
            if(type == 2)
            {
				mContext.sendBroadcast(new Intent("cn.syrario.action.version.not.update").setPackage(mContext.getPackageName()));
            }
            return;
        }
        startUpdateActivity(msg);
    }

    private void startUpdateActivity(CheckUpdateRspMsg msg)
    {
        Intent intent = new Intent(mContext, CheckUpdateActivity.class);
        // false marks the update as optional, in contrast to ForceUpdateCmdReceive, which passes
        // true.
        intent.putExtra("must_update", false);
        intent.putExtra("version", msg.getVersion());
        intent.putExtra("installurl", msg.getInstallUrl());
        intent.putExtra("description", msg.getDescription());
		// FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
		// non-activity Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		mContext.startActivity(intent);
	}
}
