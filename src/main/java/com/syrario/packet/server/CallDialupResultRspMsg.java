/*
 * Dial-out result for a call, pairing a local call id with the call id, the callee's id and name,
 * an answer timeout and a version string. The constructor sets only command code 202; every other
 * field comes from a setter, so the two strings stay null and the numbers zero until then.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 视音/互动-呼叫-拨打结果返回
 * 
 */
public class CallDialupResultRspMsg extends ResponseMessage {

	// 本地通话ID
	private long localCallId;

	// 呼叫ID
	private long callId;

	// 被叫用户ID
	private int destUserId;

	// 被叫用户名称
	private String destName;

	// 接听超时（秒）
	private short timeout;

	// 版本
	private String version;

	public CallDialupResultRspMsg() {
		super();
		setCommand(202);
	}

	public long getLocalCallId() {
		return localCallId;
	}

	public void setLocalCallId(long localCallId) {
		this.localCallId = localCallId;
	}

	public long getCallId() {
		return callId;
	}

	public void setCallId(long callId) {
		this.callId = callId;
	}

	public int getDestUserId() {
		return destUserId;
	}

	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public short getTimeout() {
		return timeout;
	}

	/**
	 * The timeout is held as a short, so a wider value must be narrowed by the caller before it is
	 * passed in.
	 */
	public void setTimeout(short timeout) {
		this.timeout = timeout;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
