/*
 * Asks a background service to do network work by broadcasting Intents with the action
 * "cn.syrario.action.service", or its ".sync" variant. Each Intent carries an integer "command"
 * extra plus that command's parameters, and nothing is returned from the request itself. The load*
 * methods combine a local data-provider lookup with a conditional request: they return whatever is
 * cached now, possibly null, and broadcast a refresh when the copy is missing or stale. The
 * staleness windows are one minute for users and rooms and 24 hours for gifts. Offline-message
 * requests are throttled through a static timestamp shared under a lock.
 */
package com.syrario.util;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.ChatActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.GiftInfoDataProvider;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.data.provider.SettingDataProvider;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.SutraInfoDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.enumeration.SyncTypes;
import com.syrario.pojo.GiftInfo;
import com.syrario.pojo.RoomInfo;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.SutraInfo;
import com.syrario.pojo.UserInfo;

public class ShareOperate {
	/**
	 * Sixty seconds. This value is both the offline-message throttle and the staleness window for
	 * user and room info, so changing it changes all three.
	 */
	private final static long OFFLINE_MESSAGE_TIME_INTERVAL = 60 * 1000L;
	/**
	 * Holds the time of the last offline-message broadcast. It starts at 0, so the first call
	 * always passes the window check. It is read and written only inside offlineMessageLock.
	 */
	private static Long offlineMessageTime = 0l;
	private static final Object offlineMessageLock = new Object();
	
	/**
	 * 校验手机号
	 * 
	 * @param context
	 * @param mobile
	 */
	public static void verifyMobile(Context context, String mobile) {
		// The receiver tells requests apart only by the integer in the "command" extra. Each
		// command number and its extra keys must therefore match what the receiver reads.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 512);
		intent.putExtra("mobile", mobile);
		context.sendBroadcast(intent);
	}

	/**
	 * 邀请联系人
	 * @param context
	 * @param accountType
	 * @param inviteType
	 * @param account
	 */
	public static void sendInviteCommand(Context context, byte accountType,
			byte inviteType, String account) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 55);
		intent.putExtra("account_type", accountType);
		intent.putExtra("invite_type", inviteType);
		intent.putExtra("account", account);
		context.sendBroadcast(intent);
	}

	public static void sync(Context context, SyncTypes snycType) {
		// Uses the separate ".sync" action and takes the command number from the enum rather than
		// a literal.
		Intent intent = new Intent("cn.syrario.action.service.sync");
		intent.putExtra("command", snycType.getValue());
		context.sendBroadcast(intent);
	}

	/**
	 * 检查软件版本
	 * 
	 * @param context
	 *            调用程序Context
	 * @param type
	 *            版本类型
	 */
	public static void checkVersion(Context context, byte type) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 12);
		intent.putExtra("type", type);
		context.sendBroadcast(intent);
	}

	/**
	 * 向服务端发送获取离线消息命令
	 * 
	 * @param context
	 */
	public static void sendOfflineMessageCmd(Context context) {
		sendOfflineMessageCmd(context, 0);
	}

	/**
	 * 向服务端发送获取离线消息命令，startId为0时1分钟内只发送一次
	 * 
	 * @param context
	 * @param startId
	 */
	public static void sendOfflineMessageCmd(Context context, long startId) {
		// The window check and the timestamp update happen under one lock, so two calls inside the
		// window cannot both broadcast. A non-zero startId skips the window but still resets the
		// timestamp. Trace: startId 0 at 0 s sends; startId 0 at 30 s is skipped; startId 55 at 30
		// s sends and resets the clock; startId 0 at 70 s is then skipped. A null context sends
		// nothing and leaves the timestamp unchanged.
		synchronized (offlineMessageLock) {
			if (context != null
					&& (System.currentTimeMillis() - offlineMessageTime >= OFFLINE_MESSAGE_TIME_INTERVAL || startId != 0)) {
				offlineMessageTime = System.currentTimeMillis();
				context.sendBroadcast(new Intent("cn.syrario.action.service")
						.putExtra("command", 105)
						.putExtra("start_id", startId));
			}
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @param userId
	 * @param version
	 * @param pesponse
	 */
	public static void userInfoSync(Context context, int userId, short version,
			byte pesponse) {
		// 自己的信息走单独的同步命令
		if(userId == PacketDigest.instance().getUserId()) {
			ownInfoSync(context);
		}else {
			// For another user, the gift-list request is broadcast before the user-info request,
			// and both go out on every call.
			loadGiftInfo(context, userId);
			Intent intent = new Intent("cn.syrario.action.service");
			intent.putExtra("command", 518);
			intent.putExtra("user_id", userId);
			intent.putExtra("version", version);
			intent.putExtra("response", pesponse);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 同步自己的个人信息及礼物信息
	 * @param context
	 */
	public static void ownInfoSync(Context context) {
		// Command 505 carries no user id, while the gift request takes the id from PacketDigest.
		context.sendBroadcast(new Intent("cn.syrario.action.service").putExtra("command", 505));
		loadGiftInfo(context, PacketDigest.instance().getUserId());
	}
	
	/**
	 * 获取用户信息，包含版本比对
	 * 
	 * @param context
	 *            调用程序Context
	 * @param dataProvider
	 *            联系人数据操作类 如果本地不存在用户信息或信息已过期，则发送网络请求
	 * @param userId
	 *            用户ID
	 * @param response
	 * @return 返回本地的用户信息
	 */
	public static UserInfo loadUserInfo(Context context,
			UserDataProvider dataProvider, int userId, byte response) {
		UserInfo userInfo = dataProvider.find(userId);
		boolean loadNetData = true;
		if (userInfo != null) {
			// A cached record synced less than a minute ago suppresses the request. A missing
			// record always triggers one.
			loadNetData = (System.currentTimeMillis() - userInfo
					.getLastSyncTime()) >= OFFLINE_MESSAGE_TIME_INTERVAL;// 用户信息1分钟更新一次
		}

		if (loadNetData)// 发送网络请求
		{
			// Sends version -1 when nothing is cached and the cached version otherwise. The
			// returned object is whatever was stored before the request, so it can be null or
			// stale, and the broadcast does not change it.
			userInfoSync(context, userId, userInfo == null ? (short) -1
					: userInfo.getVersion(), response);
		}

		return userInfo;
	}

	/**
	 * 获取用户信息，包含版本比对，如果本地不存在用户信息或信息已过期，则发送网络请求
	 * 
	 * @param context
	 *            调用程序Context
	 * @param userId
	 *            用户ID
	 * @param response
	 * @return 返回本地的用户信息
	 */
	public static UserInfo loadUserInfo(Context context, int userId,
			byte response) {
		// A new provider is created on every call.
		UserDataProvider dataProvider = new UserDataProvider(context);
		return loadUserInfo(context, dataProvider, userId, response);
	}
	
	public static GiftInfo loadGiftInfo(Context context,GiftInfoDataProvider giftInfoData,int giftId) {
		GiftInfo giftInfo = giftInfoData.find(giftId);
		boolean update = true;
		if(giftInfo!=null){
			long giftInfoTime = 24 * 60 * 60 * 1000L;// 24小时更新一次
			// Uses a strict > against 24 hours. A gift loaded 25 hours ago triggers a request but
			// is still returned as cached, and a missing gift always triggers one.
			update  = (System.currentTimeMillis() - giftInfo.getGiftLoadTime()) > giftInfoTime;
		}
		if(update){
			sendGiftInfoCmd(context,giftId);
		}
		return  giftInfo;
	}
	
	public static RoomInfo loadRoomInfo(Context context,RoomDataProvider roomDataProvider, int roomId, byte response) {
		RoomInfo roomInfo = roomDataProvider.find(roomId);
		boolean loadNetData = true;
		if (roomInfo != null) {
			loadNetData = (System.currentTimeMillis() - roomInfo
					.getLastSyncTime()) >= OFFLINE_MESSAGE_TIME_INTERVAL;// 房间信息1分钟更新一次
		}
		
		if (loadNetData)// 发送网络请求
		{
			// Rooms send version 0 when nothing is cached, while users send -1.
			roomInfoSync(context,roomId, roomInfo == null ? (short) 0
					: roomInfo.getVersion(), response);
		}
		return roomInfo;
	}
	
	public static void roomInfoSync(Context context,int roomId, short version,byte response) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 711);
		intent.putExtra("room_id", roomId);
		intent.putExtra("version", version);
		intent.putExtra("response", response);
		context.sendBroadcast(intent);
	}

	public static void loadGiftInfo(Context context, int userId) {
		Intent intent = new Intent("cn.syrario.action.service");
		// This overload does not read local data. It always broadcasts command 818 with the user
		// id and a fixed "num" of 12.
		intent.putExtra("command", 818);
		intent.putExtra("user_id", userId);
		intent.putExtra("num", 12);
		context.sendBroadcast(intent);
	}

	/**
	 * 添加关注
	 * 
	 * @param context
	 * @param account
	 */
	public static void sendAddAttentionCmd(Context context, int account) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 405);
		// The account goes out as a String extra under "account". The cancel command, by contrast,
		// sends an int under "user_id".
		intent.putExtra("account", String.valueOf(account));
		context.sendBroadcast(intent);
	}

	/**
	 * 添加好友 无需验证
	 * 
	 * @param context
	 * @param userId
	 */
	public static void sendFriendAddPassedCmd(Context context, int userId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 417);
		intent.putExtra("user_id", userId);
		context.sendBroadcast(intent);
	}

	public static ShareInfo loadShareInfo(Context context, int shareId,
			ShareInfoDataProvider shareInfoData, boolean loadNetData) {
		ShareInfo shareInfo = shareInfoData.findShareInfo(shareId);
		
		// A record with flag 1 is treated like a missing one: a request is sent and null is
		// returned, so callers never receive such a record. With loadNetData, a good record is
		// still returned while a refresh is requested.
		if (shareInfo == null || shareInfo.getFlag() == 1) {
			sendShareInfoCmd(context, shareId);
			shareInfo = null;
		} else if (loadNetData) {
			sendShareInfoCmd(context, shareId);
		}
		return shareInfo;
	}

	public static SutraInfo loadSutraInfo(Context context, int sutraId,
			SutraInfoDataProvider sutraInfoData, boolean loadNetData) {

		SutraInfo sutraInfo = sutraInfoData.findSutraInfo(sutraId);
		// A sutra whose lection is empty is treated as absent: it is requested again and null is
		// returned.
		if (sutraInfo == null || StringUtils.isEmpty(sutraInfo.getLection())) {
			sendSutraInfoCmd(context, sutraId);
			sutraInfo = null;
		} else if (loadNetData) {
			sendSutraInfoCmd(context, sutraId);
		}
		return sutraInfo;

	}

	public static void sendShareInfoCmd(Context mContext, int shareId) {
		Intent shareData = new Intent("cn.syrario.action.service");
		shareData.putExtra("command", 1303);
		shareData.putExtra("share_id", shareId);
		mContext.sendBroadcast(shareData);
	}

	public static void sendSutraInfoCmd(Context mContext, int sutraId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 1403);
		intent.putExtra("sutra_id", sutraId);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 取消关注
	 * 
	 * @param context
	 * @param account
	 */
	public static void sendCancleAttentionCmd(Context context, int account) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 407);
		intent.putExtra("user_id", account);
		context.sendBroadcast(intent);
	}

	/**
	 * 添加黑名单
	 * 
	 * @param context
	 * @param friendId
	 */
	public static void addBlack(Context context, int friendId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 411);
		intent.putExtra("user_id", friendId);
		context.sendBroadcast(intent);
	}

	/**
	 * 删除黑名单
	 * 
	 * @param context
	 * @param friendId
	 */
	public static void removeBlack(Context context, int friendId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 413);
		intent.putExtra("user_id", friendId);
		context.sendBroadcast(intent);
	}

	/**
	 * 刷新某个用户分享数据
	 * 
	 * @param context
	 */
	public static void sendShareOfUserCmd(Context context, int userId,
			long startId, int limit) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 1315);
		intent.putExtra("user_id", userId);
		intent.putExtra("start_id", startId);
		intent.putExtra("num", limit);
		context.sendBroadcast(intent);
	}

	/**
	 * 刷新礼物分类
	 * 
	 */
	public static void sendGetCategoryCmd(Context mContext, int categoryId, long sid) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 809);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("start_id", sid);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 获取礼物信息
	 * 
	 * @param mContext
	 * @param giftId
	 */
	public static void sendGiftInfoCmd(Context mContext, int giftId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 815);
		intent.putExtra("gift_id", giftId);
		mContext.sendBroadcast(intent);
	}

	public static void chatPageJumpCallDialupActivity(Context context,String account,byte callType) {
		jumpCallDialupActivity(context,account,callType,true);
	}
	
	public static void jumpCallDialupActivity(Context context,String account,byte callType) {
		jumpCallDialupActivity(context,account,callType,false);
	}
	
	public static void jumpCallDialupActivity(Context context, String account,
			byte callType,boolean isChatPage) {
	}
	
	public static void jumpChatActivity(Context mContext,int userId) {
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("user_id", userId);
		// With REORDER_TO_FRONT, an existing ChatActivity in the task is brought to the front
		// instead of a second one being stacked, and it receives this Intent carrying the new user
		// id.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mContext.startActivity(intent);
	}
	
	/**
	 * 发送挂断命令
	 * 
	 * @param context
	 * @param account
	 *            对方用户ID
	 * @param callId
	 * @param callType
	 */
	public static void sendHangupCommand(Context context, int account,
			long callId, byte callType) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 210);
		intent.putExtra("type", callType);
		intent.putExtra("user_id", account);
		intent.putExtra("call_id", callId);
		context.sendBroadcast(intent);
	}

	/**
	 * 向服务端发送同步普贝数据
	 * 
	 * @param context
	 */
	public static void coinSync(Context context) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 520);
		context.sendBroadcast(intent);
	}
	
	public static void realizeListSync(Context context) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 1324);
		context.sendBroadcast(intent);
	}

	public static void netError(Context mContext, int what, String key,
			String obj) {
		Intent mNetError = new Intent();
		mNetError.putExtra("net_err_key", key);
		mNetError.putExtra("net_err_obj", obj);
		// A value of -1 selects the send-failure action and -2 selects the network-error action.
		// The key and object extras are attached in both cases.
		if (what == -1) {
			mNetError.setAction("cn.syrario.action.tcp.send.fail");
		} else if (what == -2) {
			mNetError.setAction("cn.syrario.action.tcp.net.error");
		}
		mContext.sendBroadcast(mNetError);
	}

	public static void initNotDisturb(Context mContext) {
		// Each call overwrites the current settings with fixed values, including a chat window
		// covering the whole day, "00:00--23:59".
		SettingDataProvider settingProvider = new SettingDataProvider(mContext);
		settingProvider
				.modifyStrangerContactStatus((byte) 1);
		settingProvider
				.modifyAllowChatValue((byte) 7);
		settingProvider
				.modifyAllowDayChatValue(127);
		settingProvider
				.modifyAllowChatTime("00:00--23:59");
	}

}
