// Stand-in for ShareSDK's PlatformDb: the authorised user's data of one platform, held in memory
// only. No network sign-in fills it; Platform.showUser sets it.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String userName;
	private String token;
	private String userGender;
	private String userIcon;

	void setUser(String userId, String userName, String token, String userGender, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
		this.userGender = userGender;
		this.userIcon = userIcon;
	}

	/** 未授权时为null */
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	/** "m"男，"f"女 */
	public String getUserGender() {
		return userGender;
	}

	/** 头像地址，替身中为空 */
	public String getUserIcon() {
		return userIcon;
	}
}
