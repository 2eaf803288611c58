/*
 * Lazily created singleton that ends a video call by running the camera and video stream stops on
 * a background thread.
 */
package com.syrario.core;

import com.syrario.util.LogUtil;

/**
 * 视频通话的音视频流
 */
public class CallVideoHandler extends CallHandler {

	private static CallVideoHandler callVideoHandler = null;

	public static CallVideoHandler instance() {
		if (callVideoHandler == null)
			callVideoHandler = new CallVideoHandler();
		return callVideoHandler;
	}

	/**
	 * 停止视频通话: 在新线程里关闭本地摄像头采集和视频流.
	 */
	public void stopVideoCall(long localCallId, long callId) {
		LogUtil.i("stopVideoCall localCallId:" + localCallId + " callId:" + callId);
		new Thread() {
			public void run() {
				try {
					// Camera capture stops first. If stopPhonevideo throws, stopVideo is skipped
					// and the error is only logged.
					PacketDigest.instance().stopPhonevideo();
					PacketDigest.instance().stopVideo();
				} catch (Exception e) {
					LogUtil.e("stopVideoCall:" + e.getMessage());
				}
			}
		}.start();
	}
}
