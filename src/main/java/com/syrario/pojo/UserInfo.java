/*
 * Carries one user's profile as a plain mutable bean. It mixes columns of the user table with flag
 * and bump, which are filled from other tables. Each accessor reads or assigns one field directly,
 * with no validation, defaulting or conversion, so a newly constructed object holds 0 in numeric
 * fields and null in string fields until they are set. Several codes are stored as bytes, so the
 * meaning of each number lives in the enum types named beside them, not here.
 */
package com.syrario.pojo;

/**
 * 用户信息（userinfo 表的一行）；flag、bump 来自频道/关注表和附近表。
 */
public class UserInfo {
	private int userId;// 用户 id
	/**
	 * rank, coin, attentionNum, fansNum and exp accept any int, including negative values, because
	 * no setter clamps them.
	 */
	private int rank;// 等级
	private int coin;// 硬币
	/**
	 * Named attentionNum here but mapped from the friends column, so code that reads the table
	 * must use that column name.
	 */
	private int attentionNum;// 关注数（friends 列）
	private int fansNum;// 粉丝数
	/**
	 * relation, userType and sex hold whatever byte is set; a value outside the enums' range is
	 * not rejected.
	 */
	private byte relation;// 关系
	private byte userType;// 用户类型（UserTypes）
	private byte sex;// 性别（SexTypes）
	private int categoryId;// 分类 id
	/**
	 * Because this is a short, the profile version spans -32768 to 32767, and adding 1 to 32767
	 * wraps to -32768 under Java arithmetic.
	 */
	private short version;// 资料版本
	private long lastLoginTime;// 最后登录时间
	/**
	 * Because this is an int, a fractional distance must be converted before setDistance; this
	 * class does not fix the unit.
	 */
	private int distance;// 距离
	private String mobile;// 手机
	private String name;// 名称
	/**
	 * spell is stored apart from name and is not derived here, so a change through setName leaves
	 * it stale until setSpell is also called.
	 */
	private String spell;// 名称拼音
	private String birthday;// 生日
	private String avatar;// 头像
	private String signature;// 签名
	private String status;// 状态
	private String school;// 学校
	private String favorite;// 爱好
	private String job;// 职业
	private String haunt;// 常去地
	private String photo;// 照片
	/**
	 * The room fields are independent of each other; setting roomId does not fill roomName,
	 * roomAvatar or roomDescription.
	 */
	private int roomId;// 房间 id
	private String roomName;// 房间名称
	private String roomAvatar;// 房间图标
	private String roomDescription;// 房间描述
	private String email;// 邮箱
	private String weibo;// 微博
	/**
	 * Mapped from the last_update_time column despite the field name, and held as a long
	 * timestamp.
	 */
	private long lastSyncTime;// 最后同步时间（last_update_time 列）
	/**
	 * The verification flags are bytes rather than booleans, so which values mean verified is a
	 * convention kept outside this class.
	 */
	private byte mobileVerified;// 手机是否验证
	private byte emailVerified;// 邮箱是否验证
	private String photo_id;// 照片 id
	private int inviterId;// 邀请人 id
	private int exp;// 经验
	private String intro;// 简介
	/**
	 * Like bump, this byte stays 0 until its setter is called.
	 */
	private byte flag;// 频道/关注标记
	private byte bump;// 附近：是否碰过

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public byte getMobileVerified() {
		return mobileVerified;
	}

	public void setMobileVerified(byte mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setEmailVerified(byte emailVerified) {
		this.emailVerified = emailVerified;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public int getInviterId() {
		return inviterId;
	}

	public void setInviterId(int inviterId) {
		this.inviterId = inviterId;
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

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public byte getBump() {
		return bump;
	}

	public void setBump(byte bump) {
		this.bump = bump;
	}

}
