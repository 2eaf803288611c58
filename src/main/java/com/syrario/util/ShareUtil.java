/*
 * Opens the ShareSDK one-key share screen for the caller's text. The app name is used as title and
 * site name, and an optional image, target platform and result callback are added before show
 * displays it.
 */
package com.syrario.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrario.R;

public class ShareUtil {
	public static void showOnekeyshare(Context context,String platform,PlatformActionListener callback, String content,String path,String url) {
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle(context.getString(R.string.app_name));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.site.example");
		// text是分享文本
		oks.setText(content);
		// imagePath是图片的本地路径
		if(path!=null) {
			oks.setImagePath(path);
		}
		// 没有本地图片时使用网络图片
		if(url!=null && path == null) {
			// A local image path takes priority, and the URL is used only when no path is given.
			// With both null, no image is set.
			oks.setImageUrl(url);
		}
		oks.setUrl("http://m.site.example");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.site.example");
		// 这是一个静音模式开关，分享将不会有消息提示
		oks.setSilent(true);
		// A null platform or callback is simply left unset on the OnekeyShare.
		if(platform!=null) {
			oks.setPlatform(platform);
		}
		if(callback!=null) {
			oks.setCallback(callback);
		}
		
		// 启动分享GUI
		oks.show(context);
	}
}
