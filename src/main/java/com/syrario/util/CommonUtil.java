/*
 * Validates account strings, nicknames, share descriptions and ids with precompiled patterns and
 * numeric checks. It also formats timestamps for lists relative to the device's current day. Every
 * time formatter goes through daysBeforeToday, which compares local midnights, so results shift
 * with the default time zone and the moment of the call.
 */
package com.syrario.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import com.syrario.enumeration.AccountTypes;

/** 校验与显示格式的公共方法 */
public class CommonUtil {

	/** 邮箱:用户名@域名.后缀,只允许 ASCII 字母、数字和 _ . + - */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 手机号:中国大陆 11 位手机号,1 开头,第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 用户 id:纯数字 */
	private static final Pattern ID = Pattern.compile("^\\d+$");

	/** 昵称:汉字、字母、数字和下划线 */
	private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");

	/** 昵称的最大显示长度(StringUtils.strLen,汉字算 2) */
	private static final int NICKNAME_MAX_LEN = 14;

	/** 感悟描述的最大显示长度(StringUtils.strLen,汉字算 2) */
	private static final int SHARE_DESCRIPTION_MAX_LEN = 512;

	public static boolean isEmail(String str) {
		// Null returns false rather than throwing.
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * 根据帐号字符串判断帐号类型:邮箱、手机号、用户 id(纯数字),其他为 Unknown。
	 */
	public static AccountTypes judgeAccountType(String account) {
		// Order matters: an 11-digit mobile such as 13800000000 would also match the all-digits id
		// pattern, so mobile is tested before id, while 12345 ends up as Id.
		if (isEmail(account)) {
			return AccountTypes.Email;
		}
		if (isMobile(account)) {
			return AccountTypes.Mobile;
		}
		if (account != null && ID.matcher(account).matches()) {
			return AccountTypes.Id;
		}
		return AccountTypes.Unknown;
	}

	/**
	 * 昵称不合法:含汉字、字母、数字、下划线以外的字符,或显示长度超过 14。
	 * 空昵称不在这里判断(调用处另有提示)。
	 */
	public static boolean isNotNickname(String name) {
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		return !NICKNAME.matcher(name).matches() || StringUtils.strLen(name) > NICKNAME_MAX_LEN;
	}

	/** 感悟描述不合法:为空(或只有空白),或显示长度超过 512 */
	public static boolean isNotShareVideoname(String description) {
		// Unlike isNotNickname, this rejects blank input.
		return StringUtils.isBlank(description)
				|| StringUtils.strLen(description) > SHARE_DESCRIPTION_MAX_LEN;
	}

	/** 用户 id 无效(小于等于 0) */
	public static boolean isNotUserId(int userId) {
		return userId <= 0;
	}

	/** 通话 id 无效(小于等于 0) */
	public static boolean isNotCallId(long callId) {
		return callId <= 0;
	}

	/** 房间 id 有效(大于 0) */
	public static boolean isRoomId(int roomId) {
		return roomId > 0;
	}

	public static boolean isNotRoomId(int roomId) {
		return !isRoomId(roomId);
	}

	/** 显示名:名称为空时显示 id */
	public static String displayName(String name, int id) {
		return StringUtils.isEmpty(name) ? String.valueOf(id) : name;
	}

	/** 礼物单位:为空时为 "个" */
	public static String displayGiftUnitName(String unit) {
		return StringUtils.isEmpty(unit) ? "个" : unit;
	}

	/** 时间(毫秒)所在当天 0 点的时间(毫秒) */
	public static long getZeroAM(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 与今天相差的天数:0 今天,1 昨天,负数为将来 */
	private static long daysBeforeToday(long time) {
		long today = getZeroAM(System.currentTimeMillis());
		long day = getZeroAM(time);
		// Dividing by a day and rounding absorbs a 23- or 25-hour day across a daylight-saving
		// change; for example, a 23-hour gap between midnights still gives 1.
		return Math.round((today - day) / (24 * 60 * 60 * 1000d));
	}

	private static String format(String pattern, long time) {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	private static boolean isThisYear(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
	}

	/**
	 * 列表中的时间:今天 "HH:mm",昨天 "昨天 HH:mm",今年 "MM-dd HH:mm",更早 "yyyy-MM-dd HH:mm"。
	 */
	public static String getTimeFormat(long time) {
		long days = daysBeforeToday(time);
		// A future time gives a negative day count, skips both checks, and is formatted with its
		// date.
		if (days == 0) {
			return format("HH:mm", time);
		}
		if (days == 1) {
			return "昨天 " + format("HH:mm", time);
		}
		// isThisYear compares calendar years, so a time from last 31 December that is two or more
		// days back prints with its year.
		return isThisYear(time) ? format("MM-dd HH:mm", time) : format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * 带"今天"的时间:今天 "今天 HH:mm",昨天 "昨天 HH:mm",今年 "MM-dd HH:mm",更早 "yyyy-MM-dd HH:mm"。
	 */
	public static String getTimeFormatContainToday(long time) {
		// Only the today case differs from getTimeFormat, which recomputes the day count for every
		// other case.
		if (daysBeforeToday(time) == 0) {
			return "今天 " + format("HH:mm", time);
		}
		return getTimeFormat(time);
	}

	/** 按天分组的标题:今天 "今天",昨天 "昨天",其他 "dd M月"(如 "05 3月") */
	public static String formatTimeToDay(long time) {
		long days = daysBeforeToday(time);
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "昨天";
		}
		// The quotes make 月 a literal; for example, 5 March prints "05 3月", since dd pads the day
		// and M does not pad the month.
		return format("dd M'月'", time);
	}
}
