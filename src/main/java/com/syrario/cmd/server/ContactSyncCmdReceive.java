/*
 * Logs the contact user id from a contact-sync reply when CommonUtil.isNotUserId accepts it as a
 * user id. Nothing is stored or broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.ContactSyncRspMsg;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;

public class ContactSyncCmdReceive extends CmdServerHelper
{

    public ContactSyncCmdReceive(Context mContext, Message message)
    {
        super(mContext, message);
    }

    @Override
    public void receive()
    {
        ContactSyncRspMsg msg = (ContactSyncRspMsg)message.getMessage();
        int userId = msg.getContactUserId();
        if(!CommonUtil.isNotUserId(userId))
        {
            LogUtil.v("\u901a\u8baf\u5f55\u549a\u5471\u597d\u53cb  " + userId);
        }
    }
}
