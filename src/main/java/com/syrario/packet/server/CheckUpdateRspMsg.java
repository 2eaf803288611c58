/*
 * Reply to an update check, command 13: a status byte, the client type, and a version number,
 * install package address and release notes.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：检测版本更新响应消息
 */
public class CheckUpdateRspMsg extends ResponseMessage {

	private byte status;// 版本状态
	private byte type;// 客户端类型
	/**
	 * The three text fields stay null until they are set, so check them before use when the status
	 * gives no new version.
	 */
	private String version;// 新版本号
	private String installUrl;// 安装包地址
	private String description;// 更新说明

	public CheckUpdateRspMsg() {
		setCommand(13);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
