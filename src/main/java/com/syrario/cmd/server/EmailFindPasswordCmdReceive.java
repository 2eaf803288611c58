/*
 * Forwards the status of an email password-recovery reply to in-app listeners as the result extra
 * of a package-restricted broadcast. No local state is changed.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.EmailFindPasswordRspMsg;

public class EmailFindPasswordCmdReceive extends CmdServerHelper
{
    public EmailFindPasswordCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        EmailFindPasswordRspMsg msg = (EmailFindPasswordRspMsg)message.getMessage();
        Intent intent = new Intent("cn.syrario.action.password.find.email");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("result", msg.getStatus());
        mContext.sendBroadcast(intent);
    }
}
