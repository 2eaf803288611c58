/*
 * Carries one sutra record as a plain mutable bean. Every field has a getter and a setter that
 * read or assign it directly, with no validation, copying or derived values.
 */
package com.syrario.pojo;

/**
 * 一部经文（sutrainfo 表的一行）。
 */
public class SutraInfo {
	/**
	 * A newly constructed object holds 0 here until setSutraId is called.
	 */
	private int sutraId;// 经文 id
	private String name;// 名称
	private String master;// 讲经法师
	private String lection;// 经文
	private String description;// 描述
	private String bigImgUrl;// 大图 url
	private String smallImgUrl;// 小图 url
	private String audioUrl;// 音频 url
	/**
	 * A plain int counter that nothing in this class increments, so any change goes through
	 * setNum, and Integer.MAX_VALUE is its ceiling.
	 */
	private int num;// 修行次数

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

}
