/*
 * Integer codes for the screen the user is on, which CurrentActivity stores and compares. The
 * values run from 0 to 21 with 5 unused, so code that treats them as a dense range or as array
 * indexes meets a gap.
 */
package com.syrario.service;

public interface ActivityName {

	/** 0,// 返回最主页 */
	public static final int NONE = 0;

	/** 1,// 会话界面 */
	public static final int MSG = 1;

	/** 2,// 聊天界面 */
	public static final int CHAT = 2;

	/** 3,// 视频界面 */
	public static final int VIDEO = 3;

	/** 4,// 音频界面 */
	public static final int AUDIO = 4;

	/** 6，// 好友列表 */
	public static final int FRIEND = 6;

	/** 7, // 个人主页 */
	public static final int HOMEPAGE = 7;

	/** 8, // 修行星一 */
	public static final int STAR = 8;

	/** 9，// 发现 */
	public static final int FIND = 9;

	/** 10,// //老师列表 */
	public static final int ANCHOR = 10;

	/** 11,// 频道详情 */
	public static final int CHANNEL = 11;

	/** 12,// 个人信息（个人详细信息） */
	public static final int PERSONALINFO = 12;

	/** 13,// 房间界面（影院界面） */
	public static final int ROOM = 13;

	/** 14,// 个人详情（好友详细信息） */
	public static final int USER_INFO = 14;

	/** 15,// 修行星一详情 */
	public static final int STAR_INFO = 15;

	/** 16,// 视频通话 */
	public static final int VIOP_CALL = 16;

	/** 17,// 分享界面 */
	public static final int SHARE = 17;

	/** 18,// 分享详情 */
	public static final int SHARE_INFO = 18;

	/** 19,// 个人分享列表 */
	public static final int SHARE_OF_USER= 19;
	
	/** 20,// 黑名单 */
	public static final int BLACK_LIST= 20;
	
	/** 21,// 功课界面 */
	public static final int SUTRA_INFO= 21;
}
