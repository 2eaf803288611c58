/*
 * On any broadcast it receives, sets a static pending-boot flag and starts PtyService.
 */
package com.syrario.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrario.service.PtyService;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Set before the service is started, so NetworkMonitorReceiver sees the pending start on
		// the next connection and clears it.
		BOOT_NOW = true;
		context.startService(new Intent(context, PtyService.class));
	}

	/** bootcompleted login */
	public static boolean BOOT_NOW = false;
}
