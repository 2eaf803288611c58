package com.syrario.call;

import android.media.AudioManager;

/**
 * 扬声器 / 听筒切换
 */
public final class SpeakerphoneManager {

	private SpeakerphoneManager() {
	}

	/**
	 * @param speakerphoneOn true 外放; false 关闭外放 (如插入耳机时)
	 */
	public static void changeMobileAudio(AudioManager audioManager, boolean speakerphoneOn) {
		if (audioManager.isSpeakerphoneOn() != speakerphoneOn) {
			audioManager.setSpeakerphoneOn(speakerphoneOn);
		}
	}
}
