/*
 * Holds a user's profile for a user-info response, covering identity, counters, location, personal
 * details and room membership, under command code 519. Most getters return fields as stored, but
 * the nickname, avatar and birthday getters substitute fallbacks when StringUtils.isEmpty flags
 * the value. toString builds a dump through those getters, so it shows the fallbacks rather than
 * raw fields. The nearby-user response nests this same type as its per-user entry.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;
import com.syrario.util.StringUtils;

/**
 * 
 * 功能：查询用户信息响应消息
 */
public class UserInfoRspMsg extends ResponseMessage {
	
	/**
	 * Result byte; it is also the first pair printed by toString.
	 */
	private byte status;// 操作结果
	/**
	 * Besides identifying the user, it feeds the nickname fallback in getNickname.
	 */
	private int destUserId;// 对方用户id
	private String mobile;// 手机号
	/**
	 * Stored raw; readers see it only through getNickname's fallback.
	 */
	private String nickname;// 昵称
	/**
	 * Stored raw; getAvatar replaces an empty value with "".
	 */
	private String avatar;// 头像地址
	private short version;// 版本号
	private byte sex;// 性别
	/**
	 * Stored raw; getBrithday replaces an empty value with "".
	 */
	private String brithday;// 生日
	private int rank;// 等级
	private int coin;// 币数
	private int attentionNum;// 关注数量
	private int fansNum;// 粉丝数量
	private byte relation;// 与此用户的关系
	private byte userType;// 用户身份类型
	private long lastupTime;// 上次更新时间
    /**
     * Kept as text along with lat, so no numeric parsing or range check happens here.
     */
    private String lon;// 经度
	private String lat;// 纬度
	private String signature;// 个性签名
	private int categoryId;// 所属分类Id
	private String state;// 情感状态
	private String school;// 上学
	private String fond;// 喜好
	private String career;// 职业
	private String haunt;// 去过的地方
	private String photo;// 照片
	/**
	 * Defaults to 0 when never set, as every int field here does.
	 */
	private int roomId;// 所属房间
	private String roomName;//房间名称
	private String roomAvatar;//房间头像
	private String roomDescription;//房间描述
	private int exp;// 经验
	private String intro;// 简介
	/**
	 * Byte flag; this class does not restrict it to particular values.
	 */
	private byte bump;// 是否需要碰一碰
	
	/**
	 * Only the command code is set; every other field keeps its Java default, 0 or null, until its
	 * setter runs.
	 */
	public UserInfoRspMsg() {
		setCommand(519);
	}
	
	public byte getStatus() {
		return status;
	}
	


	public void setStatus(byte status) {
		this.status = status;
	}



	public int getDestUserId() {
		return destUserId;
	}


	public void setDestUserId(int destUserId) {
		this.destUserId = destUserId;
	}


	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public String getNickname() {
		// When StringUtils.isEmpty flags the nickname, the user id is returned as text instead,
		// e.g. destUserId 1024 with such a nickname yields "1024"; otherwise the stored nickname
		// comes back unchanged.
		return StringUtils.isEmpty(nickname)?String.valueOf(getDestUserId()):nickname;
	}


	/**
	 * Stores the value as given; the fallback happens only on read, so a later empty name still
	 * reads back as the id.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	public String getAvatar() {
		// Any value isEmpty flags is returned as the literal empty string; other values pass
		// through unchanged.
		return StringUtils.isEmpty(avatar)?"":avatar;
	}


	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}


	public short getVersion() {
		return version;
	}


	public void setVersion(short version) {
		this.version = version;
	}


	public byte getSex() {
		return sex;
	}


	public void setSex(byte sex) {
		this.sex = sex;
	}


	public String getBrithday() {
		// Same rule as the avatar getter: a flagged value becomes "".
		return StringUtils.isEmpty(brithday)?"":brithday;
	}


	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}


	public int getRank() {
		return rank;
	}


	public void setRank(int rank) {
		this.rank = rank;
	}


	public int getCoin() {
		return coin;
	}


	public void setCoin(int coin) {
		this.coin = coin;
	}


	public int getAttentionNum() {
		return attentionNum;
	}


	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}


	public int getFansNum() {
		return fansNum;
	}


	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}


	public byte getRelation() {
		return relation;
	}


	public void setRelation(byte relation) {
		this.relation = relation;
	}


	public byte getUserType() {
		return userType;
	}


	public void setUserType(byte userType) {
		this.userType = userType;
	}



	public long getLastupTime() {
		return lastupTime;
	}


	public void setLastupTime(long lastupTime) {
		this.lastupTime = lastupTime;
	}

	/**
	 * Unlike the nickname, avatar and birthday getters, this and the other plain string getters
	 * return the field unchanged.
	 */
	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	
	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getFond() {
		return fond;
	}

	public void setFond(String fond) {
		this.fond = fond;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getHaunt() {
		return haunt;
	}

	public void setHaunt(String haunt) {
		this.haunt = haunt;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
	
	

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomAvatar() {
		return roomAvatar;
	}

	public void setRoomAvatar(String roomAvatar) {
		this.roomAvatar = roomAvatar;
	}

	public String getRoomDescription() {
		return roomDescription;
	}

	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public byte getBump() {
		return bump;
	}

	public void setBump(byte bump) {
		this.bump = bump;
	}

	@Override
	public String toString()
	{
		// Concatenates label:value pairs with no separator between entries, e.g. status 1 and
		// destUserId 7 begin the result as "status:1destUserId:7".
		StringBuffer buffer = new StringBuffer();
		buffer.append("status:"+this.getStatus());
		buffer.append("destUserId:"+this.getDestUserId());
		buffer.append("mobile:"+this.getMobile());
		// Goes through getNickname, so an empty nickname prints as the user id.
		buffer.append("nickname:"+this.getNickname());
		buffer.append("avatar:"+this.getAvatar());
		buffer.append("version:"+this.getVersion());
		// Appended ahead of sex, out of field declaration order.
		buffer.append("brithday:"+this.getBrithday());
		buffer.append("sex:"+this.getSex());
		buffer.append("rank:"+this.getRank());
		buffer.append("coin:"+this.getCoin());
		buffer.append("attentionNum:"+this.getAttentionNum());
		buffer.append("fansNum:"+this.getFansNum());
		buffer.append("relation:"+this.getRelation());
		buffer.append("userType:"+this.getUserType());
		buffer.append("lastupTime:"+this.getLastupTime());
		// A string field never set prints as "null" through string concatenation.
		buffer.append("lon:"+this.getLon());
		buffer.append("lat:"+this.getLat());
		buffer.append("signature:"+this.getSignature());
		// Reads the field directly; this matches getCategoryId, which adds nothing.
		buffer.append("categoryId:"+categoryId);
		buffer.append("state:"+this.getState());
		buffer.append("school:"+this.getSchool());
		buffer.append("fond:"+this.getFond());
		buffer.append("career:"+this.getCareer());
		buffer.append("haunt:"+this.getHaunt());
		// Likewise reads photo directly, matching getPhoto.
		buffer.append("photo:"+photo);
		buffer.append("roomId:"+this.getRoomId());
		buffer.append("roomName:"+this.getRoomName());
		buffer.append("roomAvatar:"+this.getRoomAvatar());
		buffer.append("roomDescription:"+this.getRoomDescription());
		buffer.append("exp:"+this.getExp());
		buffer.append("intro:"+this.getIntro());
		buffer.append("bump:"+this.getBump());
		// The pairs come back as one unbroken string with no trailing separator.
		return buffer.toString();
	}

}
