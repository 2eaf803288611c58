/*
 * Bundles a user's personal settings for a sync reply: counters such as rank, coin, experience,
 * follows and fans, profile text, verification flags, album photo fields and the user's room
 * details. The constructor only fixes the command code, and every other value is filled through
 * its own setter. Fields that are never set keep Java defaults: 0 for numbers and null for
 * strings. toString lists all of these fields as name:value pairs.
 */
package com.syrario.packet.server;

import com.syrario.packet.ResponseMessage;

/**
 * 
 * 功能：个人设置同步响应消息
 */
public class SettingSyncRspMsg extends ResponseMessage {

	private int rank;// 等级
	private int coin;// 金币
	private int attentionNum;// 关注数
	private int fansNum;// 粉丝数
	private byte userType;// 用户类型
	private byte sex;// 性别
	private int categoryId;// 类别Id
	/**
	 * Both verification flags are plain bytes; the class gives no meaning to particular values and
	 * accepts any byte.
	 */
	private byte mobile_verified;// 手机是否验证
	private byte email_verified;// 邮箱是否验证
	private String nickname;// 昵称
	/**
	 * The birthday travels as free text, and no date format is parsed or checked here.
	 */
	private String brithday;// 生日
	private String email;// 邮箱
	private String mobile;// 手机
	private String avatar;// 头像
	private String signature;// 签名
	private String state;// 所在地
	private String school;// 学校
	private String fond;// 爱好
	private String career;// 职业
	private String haunt;// 常出没地
	/**
	 * Photo id and photo are independent strings, and nothing here keeps the two in step.
	 */
	private String photo_id;// 相册照片Id
	private String photo;// 相册照片
	/**
	 * The inviter is stored only as an int id, and 0 is also its value when it was never set, so
	 * an explicit 0 cannot be told apart from an unset field.
	 */
	private int inviter_id;// 邀请人Id
	/**
	 * If the room fields are never set, roomId stays 0 and the three room strings stay null.
	 */
	private int roomId;// 房间Id
	private String roomName;// 房间名
	private String roomAvatar;// 房间头像
	private String roomDescription;// 房间描述
	/**
	 * Experience is a separate int from rank, and this class does not derive either one from the
	 * other.
	 */
	private int exp;// 经验
	private String intro;// 简介

	public SettingSyncRspMsg() {
		setCommand(506);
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

	public byte getUserType() {
		return userType;
	}

	public void setUserType(byte userType) {
		this.userType = userType;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public byte getMobile_verified() {
		return mobile_verified;
	}

	public void setMobile_verified(byte mobile_verified) {
		this.mobile_verified = mobile_verified;
	}

	public byte getEmail_verified() {
		return email_verified;
	}

	public void setEmail_verified(byte email_verified) {
		this.email_verified = email_verified;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getInviter_id() {
		return inviter_id;
	}

	public void setInviter_id(int inviter_id) {
		this.inviter_id = inviter_id;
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

	/**
	 * Builds one line from every field of this class in declaration order; for example, rank 3 and
	 * coin 0 begin "rank:3 coin:0 attentionNum:...". The command code from the base class is not
	 * included.
	 */
	@Override
	public String toString() {
		// A null string field appends as the text null. Byte fields widen to int and print in
		// decimal, so a sex value of 1 appears as sex:1.
		StringBuffer buffer = new StringBuffer();
		buffer.append("rank:").append(rank);
		buffer.append(" coin:").append(coin);
		buffer.append(" attentionNum:").append(attentionNum);
		buffer.append(" fansNum:").append(fansNum);
		buffer.append(" userType:").append(userType);
		buffer.append(" sex:").append(sex);
		buffer.append(" categoryId:").append(categoryId);
		buffer.append(" mobile_verified:").append(mobile_verified);
		buffer.append(" email_verified:").append(email_verified);
		buffer.append(" nickname:").append(nickname);
		buffer.append(" brithday:").append(brithday);
		buffer.append(" email:").append(email);
		buffer.append(" mobile:").append(mobile);
		buffer.append(" avatar:").append(avatar);
		buffer.append(" signature:").append(signature);
		buffer.append(" state:").append(state);
		buffer.append(" school:").append(school);
		buffer.append(" fond:").append(fond);
		buffer.append(" career:").append(career);
		buffer.append(" haunt:").append(haunt);
		buffer.append(" photo_id:").append(photo_id);
		buffer.append(" photo:").append(photo);
		buffer.append(" inviter_id:").append(inviter_id);
		buffer.append(" roomId:").append(roomId);
		buffer.append(" roomName:").append(roomName);
		buffer.append(" roomAvatar:").append(roomAvatar);
		buffer.append(" roomDescription:").append(roomDescription);
		buffer.append(" exp:").append(exp);
		buffer.append(" intro:").append(intro);
		return buffer.toString();
	}
}
