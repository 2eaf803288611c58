/*
 * Handles a logout reply. On status 1 it stops the message center, clears the stored auth and
 * upload progress, and removes WebView session cookies. A boolean result is broadcast either way.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.file.UploadProgress;
import com.syrario.packet.Message;
import com.syrario.packet.server.LogoutRspMsg;

public class LogoutCmdReceive extends CmdServerHelper {
	/**
	 * Only this value counts as success; any other status leaves the session state untouched.
	 */
	private final int SUCCESS = 1;

	public LogoutCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		LogoutRspMsg msg = (LogoutRspMsg) message.getMessage();
		boolean result = msg.getStatus() == SUCCESS;

		if (result) {
			MessageCenter.instance().stop();

			PacketDigest digest = PacketDigest.instance();
			digest.clearAuth();

			UploadProgress.clearProgress();
			// createInstance must run before CookieSyncManager.getInstance, which throws
			// IllegalStateException if no instance exists yet.
			CookieSyncManager.createInstance(mContext);
			CookieSyncManager.getInstance().startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
		}

		// 发送广播
		Intent intent = new Intent("cn.syrario.action.logout");
		// A boolean goes out here, not the raw status byte the other receivers forward.
		intent.putExtra("result", result);
		mContext.sendBroadcast(intent);
	}
}
