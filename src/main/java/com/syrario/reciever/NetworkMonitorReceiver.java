/*
 * Reacts to connectivity broadcasts: once connected, it starts PtyService for a pending boot
 * start, or, if already logged in, sends a heartbeat and an offline-message command.
 */
package com.syrario.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.service.PtyService;
import com.syrario.util.ShareOperate;

public class NetworkMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equalsIgnoreCase(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			return;
		}
		// The extra is true only when connectivity is lost, and a missing extra reads as false, so
		// such a broadcast is handled as connected.
		boolean isBreak = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		if (!isBreak) {// 已连接
			if (BootReceiver.BOOT_NOW) {// used for boot completed
				// Cleared first, so only the first connection after boot starts the service.
				BootReceiver.BOOT_NOW = false;
				context.startService(new Intent(context, PtyService.class));
			} else {
				if (PacketDigest.instance().isLogined()) {
					// send heartbeat
					MessageCenter.instance().sendHeart();
					ShareOperate.sendOfflineMessageCmd(context);
				}
			}
		}
	}
}
