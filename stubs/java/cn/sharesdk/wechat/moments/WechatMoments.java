// Stand-in for ShareSDK's WechatMoments platform (微信朋友圈). It does no network sign-in or share; see Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
