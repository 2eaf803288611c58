package com.syrario.widget;

/**
 * 礼物动画播放完毕的回调
 */
public interface GiftPlayOver {

	/**
	 * 播放完毕
	 */
	void played();
}
