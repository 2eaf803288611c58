/*
 * Sends one contact to the server under command code 415 as a ContactSyncReqMsg. It holds the
 * PtyService client id and the "mobile" and "name" extras.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ContactSyncReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * contact sync command to server
 *
 */
public class ContactSyncCmdSend extends CmdClientHelper {

    public ContactSyncCmdSend(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void send() {

        String clientId = PtyService.getClientId();
        String mobile = intent.getStringExtra("mobile");
        String name = intent.getStringExtra("name");

        // All three strings must be non-empty; missing extras arrive as null, and any empty one
        // logs an error and skips the send.
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(name) || StringUtils.isEmpty(clientId)) {
            LogUtil.e("ContactSyncCmdSend:param is null");
            return;
        }

        // Arguments go in the order client id, mobile, name.
        ContactSyncReqMsg msg = new ContactSyncReqMsg(clientId, mobile, name);
        super.send(415, msg);
        LogUtil.v("415 sendMsg:" + msg.toString());
    }
}
