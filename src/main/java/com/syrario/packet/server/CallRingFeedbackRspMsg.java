/*
 * Ring-feedback reply for the calling side, holding the call id, source user id and two stream
 * addresses, one to push to and one to play from. Only command code 205 is set in the constructor;
 * the URLs stay null and the ids zero until their setters are called.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 视音/互动-呼叫振铃反馈回复包（主叫端）
 * 
 */
public class CallRingFeedbackRspMsg extends ResponseMessage {

	// 呼叫ID
	private long callId;

	// 源用户ID
	private int sourceUserId;

	// 推流地址
	private String pushStreamUrl;

	// 直播流地址
	private String liveStreamUrl;

	public CallRingFeedbackRspMsg() {
		super();
		setCommand(205);
	}

	public long getCallId() {
		return callId;
	}

	public void setCallId(long callId) {
		this.callId = callId;
	}

	public int getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(int sourceUserId) {
		this.sourceUserId = sourceUserId;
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
