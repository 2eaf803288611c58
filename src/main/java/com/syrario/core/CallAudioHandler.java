/*
 * Lazily created singleton that ends a voice call. The native audio stop runs on a new thread,
 * while the calling thread turns off the speakerphone and returns AudioManager to normal mode.
 */
package com.syrario.core;

import android.content.Context;
import android.media.AudioManager;

import com.syrario.call.SpeakerphoneManager;
import com.syrario.util.LogUtil;

/**
 * 语音通话的音频流
 */
public class CallAudioHandler extends CallHandler {

	private static CallAudioHandler callAudioHandler = null;

	public static CallAudioHandler instance() {
		if (callAudioHandler == null)
			callAudioHandler = new CallAudioHandler();
		return callAudioHandler;
	}

	/**
	 * 停止语音通话: 在新线程里关闭本地音频流, 关闭外放并恢复普通音频模式.
	 */
	public void stopAudioCall(Context context, long localCallId, long callId) {
		LogUtil.i("stopAudioCall localCallId:" + localCallId + " callId:" + callId);
		// The audio mode reset below does not wait for this thread, so it may finish before the
		// native stop does. Errors inside the thread are only logged.
		new Thread() {
			public void run() {
				try {
					PacketDigest.instance().stopAudio();
				} catch (Exception e) {
					LogUtil.e("stopAudioCall:" + e.getMessage());
				}
			}
		}.start();

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		SpeakerphoneManager.changeMobileAudio(audioManager, false);
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
}
