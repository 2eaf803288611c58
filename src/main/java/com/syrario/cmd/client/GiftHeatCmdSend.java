/*
 * Passes its Android context and intent straight to CmdClientHelper. Its send override has an
 * empty body.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;

public class GiftHeatCmdSend extends CmdClientHelper {

	public GiftHeatCmdSend(Context context, Intent intent) {
		super(context, intent);

	}

	@Override
	public void send() {

	}

}
