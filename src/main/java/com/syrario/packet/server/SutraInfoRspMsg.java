/*
 * Delivers one sutra's details: status, id, name, master, text, description, image and audio
 * addresses, and a count. The constructor fixes the command code, setters fill the rest, and
 * toString prints every field as name:value pairs.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：经文详情响应消息
 */
public class SutraInfoRspMsg extends ResponseMessage {

	private byte status;// 操作结果
	private int sutraId;// 经文Id
	private String name;// 名称
	private String master;// 法师
	/**
	 * The full text goes in one string, so for a long text the toString output grows with it.
	 */
	private String lection;// 经文
	private String description;// 描述
	/**
	 * Two image addresses are kept side by side, and nothing here picks one over the other.
	 */
	private String bigImgUrl;// 大图地址
	private String smallImgUrl;// 小图地址
	private String audioUrl;// 音频地址
	/**
	 * A plain int count that this class never increments or otherwise changes.
	 */
	private int num;// 次数

	public SutraInfoRspMsg() {
		setCommand(1404);
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getSutraId() {
		return sutraId;
	}

	public void setSutraId(int sutraId) {
		this.sutraId = sutraId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public String getLection() {
		return lection;
	}

	public void setLection(String lection) {
		this.lection = lection;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Output follows declaration order, for example "status:0 sutraId:7 name:null ..." for a
	 * message where only sutraId was set.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("status:").append(status);
		buffer.append(" sutraId:").append(sutraId);
		buffer.append(" name:").append(name);
		buffer.append(" master:").append(master);
		buffer.append(" lection:").append(lection);
		buffer.append(" description:").append(description);
		buffer.append(" bigImgUrl:").append(bigImgUrl);
		buffer.append(" smallImgUrl:").append(smallImgUrl);
		buffer.append(" audioUrl:").append(audioUrl);
		buffer.append(" num:").append(num);
		return buffer.toString();
	}
}
