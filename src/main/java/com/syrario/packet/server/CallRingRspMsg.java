/*
 * Ring notice sent to the callee, holding the call id, call type, caller id and name, a time value
 * and push and live stream addresses. The constructor only sets command code 203; strings start
 * null and numbers zero until the setters fill them.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 视音/互动-振铃(移动)-回复包（服务器-被叫端）
 * 
 */
public class CallRingRspMsg extends ResponseMessage {

	// 呼叫ID
	private long callId;

	// 呼叫类型 0:音频;1:视频;2：互动直播;3：秀场
	private byte callType;

	// 源用户ID
	private int sourceUserId;

	// 源用户名称
	private String sourceName;

	// 时间
	private long time;

	//推流地址   
	private String pushStreamUrl;
	
	//直播流地址
	private String liveStreamUrl;
	
	public CallRingRspMsg() {
		super();
		setCommand(203);
	}

	public long getCallId() {
		return callId;
	}

	public void setCallId(long callId) {
		this.callId = callId;
	}

	public byte getCallType() {
		return callType;
	}

	/**
	 * The type is stored unchecked, so a byte outside the listed 0 to 3 is kept as given.
	 */
	public void setCallType(byte callType) {
		this.callType = callType;
	}

	public int getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getPushStreamUrl() {
		return pushStreamUrl;
	}

	public void setPushStreamUrl(String pushStreamUrl) {
		this.pushStreamUrl = pushStreamUrl;
	}

	public String getLiveStreamUrl() {
		return liveStreamUrl;
	}

	public void setLiveStreamUrl(String liveStreamUrl) {
		this.liveStreamUrl = liveStreamUrl;
	}

}
