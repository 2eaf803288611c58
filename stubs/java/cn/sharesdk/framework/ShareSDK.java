// Stand-in for ShareSDK's ShareSDK: hands out one Platform object per platform name. It does no
// network sign-in and needs no app key.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** 已创建的平台，按平台名保存，授权状态因此在整个进程内保留 */
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * 初始化（替身中无事可做）
	 */
	public static void initSDK(Context context) {
	}

	/**
	 * 按名称取得平台；未知名称返回null
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (TencentWeibo.NAME.equals(name)) {
				platform = new TencentWeibo();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
