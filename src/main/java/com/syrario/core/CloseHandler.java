/*
 * Clears per-session state on two paths that share clearSession. Program exit first stops
 * MessageCenter; logout instead adds clearing of cached settings and search data afterwards.
 */
package com.syrario.core;

import com.syrario.activity.room.RoomManager;
import com.syrario.call.CallManager;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.provider.SettingDataProvider;
import com.syrario.file.UploadProgress;
import com.syrario.service.ActivityName;
import com.syrario.service.CurrentActivity;
import com.syrario.sync.LoadSearchData;

/**
 * 清除缓存的会话数据
 */
public final class CloseHandler {

	private CloseHandler() {
	}

	/**
	 * 程序退出 (服务销毁): 停止心跳和长连接 (同时停止分享上传), 清除会话状态.
	 */
	public static void programExitClear() {
		MessageCenter.instance().stop();
		clearSession();
	}

	/**
	 * 注销成功后 (长连接已由 LogoutCmdReceive 停止): 清除会话状态和上一个用户的缓存数据.
	 */
	public static void logoutClear() {
		clearSession();
		SettingDataProvider.clear();
		LoadSearchData.clear();
	}

	private static void clearSession() {
		// Uses the current local and remote call ids, so any call in progress is ended before the
		// room is left and the database connection is dropped.
		CallManager.stopCall(CallManager.getLocalCallId(), CallManager.getCurrentCallId());
		RoomManager.exitRoom();
		UploadProgress.clearProgress();
		CurrentActivity.setCurrentActivity(ActivityName.NONE);
		// 数据库按用户ID分文件, 关闭当前连接, 下次按当时的用户打开
		DatabaseHelper.clear();
	}
}
