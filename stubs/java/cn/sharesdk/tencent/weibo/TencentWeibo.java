// Stand-in for ShareSDK's TencentWeibo platform (腾讯微博). It does no network sign-in or share; see Platform.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
