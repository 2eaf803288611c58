/*
 * Starts the MessageCenter when the screen turns on and stops it when the screen turns off,
 * ignoring every other action; PtyService registers it at runtime for just these two actions.
 */
package com.syrario.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.syrario.util.LogUtil;

public class ScreenMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
			LogUtil.v("Intent.ACTION_SCREEN_ON");
			// start heartbeat thread
			MessageCenter.instance().start();
		} else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
			LogUtil.v("Intent.ACTION_SCREEN_OFF");
			// stop heartbeat thread
			MessageCenter.instance().stop();
		}
	}
}
