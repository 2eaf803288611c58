package com.syrario.data.enumeration;

/**
 * 播放状态,音频,语音,视频
 */
public interface PlayStatus {

	/**
	 * 停止状态
	 */
	public static final byte STATUS_STOP = 0;

	/**
	 * 播放状态
	 */
	public static final byte STATUS_PLAY = 1;

}
