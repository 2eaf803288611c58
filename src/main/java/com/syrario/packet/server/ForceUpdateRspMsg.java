/*
 * Notice requiring an update, command 14, with the version, install address and notes. Unlike
 * CheckUpdateRspMsg it has no status byte and no client type byte.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：强制更新通知消息
 */
public class ForceUpdateRspMsg extends ResponseMessage {

	private String version;// 版本号
	private String installUrl;// 安装包地址
	private String description;// 更新说明

	public ForceUpdateRspMsg() {
		setCommand(14);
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
