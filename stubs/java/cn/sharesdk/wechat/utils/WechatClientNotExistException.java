// Stand-in for ShareSDK's WechatClientNotExistException: the error a WeChat action reports when
// no WeChat client is installed. The stand-in does no network sign-in and never reports it.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

	private static final long serialVersionUID = 1L;
}
