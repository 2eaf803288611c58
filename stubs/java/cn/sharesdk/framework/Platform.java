// Stand-in for ShareSDK's Platform: one third-party platform (sign-in and share target). It does
// no network sign-in: showUser reports, on the main thread, a user derived from the platform's
// name, and from then on the platform counts as authorised.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public abstract class Platform {

	/** 动作：获取用户资料 */
	public static final int ACTION_USER_INFOR = 8;
	/** 动作：分享 */
	public static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/**
	 * 平台名，与各平台类的NAME相同
	 */
	public abstract String getName();

	/**
	 * 是否已授权（已取得过用户资料）
	 */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * @param disable true不使用SSO授权，false使用SSO授权
	 */
	public void SSOSetting(boolean disable) {
		// 替身不经任何客户端授权，两种方式相同
	}

	/**
	 * 获取用户资料，结果异步交给监听器（ACTION_USER_INFOR）
	 * @param account 要查看的账号，null为授权用户本人
	 */
	public void showUser(String account) {
		final Platform platform = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String name = getName();
				String key = name.toLowerCase(Locale.US);
				db.setUser(key + "-user", name + "用户", key + "-token", "m", "");
				if (listener != null) {
					listener.onComplete(platform, ACTION_USER_INFOR, new HashMap<String, Object>());
				}
			}
		});
	}
}
