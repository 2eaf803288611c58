/*
 * Keeps the one current call in static volatile fields, with a status that moves from idle to
 * dialing to calling and back to idle. An outgoing call starts with startCall, which issues a
 * local ID, and setDailupSuccess later adds the server ID. An incoming call gets its server ID
 * directly through startRing. stopCall resets only when one of the IDs passed to it matches, so a
 * late hangup for an earlier call leaves a newer one intact.
 */
package com.syrario.call;

import com.syrario.enumeration.CallTypes;
import com.syrario.enumeration.CallerTypes;

/**
 * 当前呼叫的状态 (同一时刻只有一路呼叫).
 * 本地呼叫ID在拨号前生成, 服务端呼叫ID在拨号成功(202)或来电(203)时得到.
 * 状态由拨号意图, 来电与对方连接状态(209)设置, 挂断(211)时清除.
 */
public final class CallManager {

	/** 空闲 */
	private static final int IDLE = 0;
	/** 呼叫中 (拨号/振铃, 尚未通话) */
	private static final int DIALING = 1;
	/** 通话中 */
	private static final int CALLING = 2;

	/**
	 * Volatile so single reads see the latest value from any thread; methods that change several
	 * fields at once are synchronized so they apply as one step.
	 */
	private static volatile int status = IDLE;
	private static volatile byte callerType = CallerTypes.Unknown.getValue();
	private static volatile byte callType = CallTypes.Unknown.getValue();
	private static volatile long localCallId = 0;
	private static volatile long callId = 0;
	private static volatile int userId = 0;

	private CallManager() {
	}

	public static boolean isIdle() {
		return status == IDLE;
	}

	/**
	 * 是否已接通
	 */
	public static boolean isCalling() {
		return status == CALLING;
	}

	public static boolean isCaller() {
		return callerType == CallerTypes.Caller.getValue();
	}

	public static boolean isCallee() {
		return callerType == CallerTypes.Callee.getValue();
	}

	public static boolean isAudio() {
		return callType == CallTypes.AUDIO_CALL.getValue();
	}

	public static boolean isVideo() {
		return callType == CallTypes.VIDEO_CALL.getValue();
	}

	/**
	 * 对方用户ID
	 */
	public static int getCurrentUserId() {
		return userId;
	}

	/**
	 * 服务端呼叫ID
	 */
	public static long getCurrentCallId() {
		return callId;
	}

	/**
	 * 本地呼叫ID, 空闲时为0
	 */
	public static long getLocalCallId() {
		return localCallId;
	}

	public static boolean isCurrentServerCall(long serverCallId) {
		// A zero callId means no server call yet, so passing 0 never matches.
		return callId != 0 && callId == serverCallId;
	}

	public static boolean isNotCurrentServerCall(long serverCallId) {
		return !isCurrentServerCall(serverCallId);
	}

	public static boolean isNotCurrentLocalCall(long localId) {
		// Example: while localCallId is 0 (idle, or ringing as callee), every ID counts as not
		// current.
		return localCallId == 0 || localCallId != localId;
	}

	/**
	 * 是否已经处理过此用户对这次本地呼叫的拨号返回
	 */
	public static boolean isDailupSuccess(long localId, int destUserId) {
		return localCallId == localId && callId != 0 && userId == destUserId;
	}

	/**
	 * 主叫拨号前开始一次本地呼叫. 已有服务端呼叫(拨通, 来电或通话中)时不变, 返回0;
	 * 没有得到服务端呼叫的上一次拨号(对方不在线, 帐号不存在)被新的拨号取代.
	 * @param type 呼叫类型 {@link CallTypes}
	 * @return 新的本地呼叫ID
	 */
	public static synchronized long startCall(byte type) {
		// Example: after startRing has set callId, a new dial returns 0 and the ringing call is
		// left untouched.
		if (callId != 0) {
			return 0;
		}
		status = DIALING;
		callerType = CallerTypes.Caller.getValue();
		callType = type;
		// The current time in milliseconds serves as the local ID; it is non-zero, which keeps 0
		// free to mean no call.
		localCallId = System.currentTimeMillis();
		// The peer stays unknown until setDailupSuccess records it.
		userId = 0;
		return localCallId;
	}

	/**
	 * 被叫来电: 记下服务端呼叫ID, 主叫用户ID与呼叫类型
	 */
	public static synchronized void startRing(long serverCallId, int callerUserId, byte type) {
		status = DIALING;
		callerType = CallerTypes.Callee.getValue();
		callType = type;
		// A callee has no local ID, so stopCall can only match this call by its server ID.
		localCallId = 0;
		callId = serverCallId;
		userId = callerUserId;
	}

	/**
	 * 对方报告连接成功(209): 双方已接通
	 */
	public static void setCalling() {
		status = CALLING;
	}

	/**
	 * 拨号成功: 记下服务端呼叫ID与对方用户ID
	 */
	public static synchronized void setDailupSuccess(long serverCallId, int destUserId) {
		callId = serverCallId;
		userId = destUserId;
	}

	/**
	 * 结束呼叫: 本地呼叫ID或服务端呼叫ID与当前呼叫相符时回到空闲 (传0的一方不比较).
	 */
	public static synchronized void stopCall(long localId, long serverCallId) {
		// Example: stopCall(0, 77) clears a call whose callId is 77; stopCall(t, 0) clears a dial
		// whose localCallId is t even before any server ID arrives.
		if ((localId != 0 && localId == localCallId) || isCurrentServerCall(serverCallId)) {
			status = IDLE;
			callerType = CallerTypes.Unknown.getValue();
			callType = CallTypes.Unknown.getValue();
			localCallId = 0;
			callId = 0;
			userId = 0;
		}
	}
}
