package com.syrario.cmd;

import android.content.Context;

import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.SettingDataProvider;
import com.syrario.enumeration.AllowChatTypes;
import com.syrario.packet.Message;

import java.util.Calendar;

/**
 * 聊天类返回的基类, 提供黑名单 / 陌生人 / 免打扰过滤.
 */
public abstract class ChatCmdServerHelper extends CmdServerHelper {

	public ChatCmdServerHelper(Context mContext, Message message) {
		super(mContext, message);
	}

	/**
	 * 是否拒收此聊天. 依次检查:
	 * 1 对方在黑名单中;
	 * 2 设置为拒收陌生人消息(Setting 11), 且对方不是好友;
	 * 3 免打扰: 允许的聊天方式(Setting 12, AllowChatTypes 位), 允许的星期(Setting 13, 0x7F 为每天,
	 *   第0位周一 ... 第6位周日), 允许的时段(Setting 14, "HH:mm--HH:mm", 可跨零点).
	 * 未设置(0 或空串)的免打扰项不作限制.
	 *
	 * @param userId 对方用户ID
	 * @param type 聊天方式 {@link AllowChatTypes}
	 * @param account 对方账号, 好友表按它查询
	 * @return true 时此聊天被丢弃
	 */
	protected boolean isNotReceiveChat(int userId, int type, String account) {
		if (new BlacklistDataProvider(mContext).isBlackList(userId)) {
			return true;
		}

		SettingDataProvider setting = new SettingDataProvider(mContext);
		if (setting.notReceiveStarangerMessage() && !new FriendDataProvider(mContext).isFriend(account)) {
			return true;
		}

		int allowChat = setting.getAllowChatValue();
		if (allowChat != AllowChatTypes.UNKNOWN && (allowChat & type) == 0) {
			return true;
		}

		Calendar now = Calendar.getInstance();
		int allowDay = setting.getAllowDayChatValue();
		// Calendar: 周日为1 ... 周六为7, 换成 周一0 ... 周日6
		int dayBit = 1 << ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		if (allowDay != 0 && (allowDay & dayBit) == 0) {
			return true;
		}

		return isOutOfTime(setting.getAllowDayChatTime(), now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
	}

	/**
	 * @param allowTime "HH:mm--HH:mm", 两端都含; 格式不对时不限制
	 * @param minute 当天的第几分钟
	 */
	private boolean isOutOfTime(String allowTime, int minute) {
		String[] times = allowTime.split("--");
		if (times.length != 2) {
			return false;
		}
		int start = toMinute(times[0]);
		int end = toMinute(times[1]);
		if (start < 0 || end < 0) {
			return false;
		}
		if (start <= end) {
			return minute < start || minute > end;
		}
		// 跨零点, 如 22:00--08:00
		return minute < start && minute > end;
	}

	private int toMinute(String time) {
		String[] hm = time.trim().split(":");
		if (hm.length != 2) {
			return -1;
		}
		try {
			return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
