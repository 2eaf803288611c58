/*
 * Plays the incoming-call alert chosen by AndroidUtil.getUserCallRemind: a looping ringtone,
 * repeating vibration, both, or nothing. startCallBell starts the alert, and endCallBell on the
 * same instance stops it. This pairing works because the MediaPlayer and Vibrator are kept in
 * fields.
 */
package com.syrario.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;

import com.syrario.data.Config;

/**
 * 呼叫提醒
 */
public class StartCallBell {
	private Context mContext;
	private MediaPlayer bell = null;
	private Vibrator vibrator;
	
	public StartCallBell(Context context) {
		mContext = context;
	}

	public void startCallBell() {
		// 0无提醒 1有铃声 2有震动 3有铃声&震动
		byte type = AndroidUtil.getUserCallRemind(mContext);
		
		switch (type) {
		case 1:
			startBell();
			break;
			//震动
		case 2:
			startVibrator();
			break;
		case 3:
			startBell();
			//震动
			startVibrator();
			break;
		}
	}
	
	private void startBell() {
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Switches a silent or vibrate-only phone to normal ringer mode before playing.
		// endCallBell does not switch it back.
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		String setting = Config.Global.getCallBellPath(mContext);
		Uri uri;
		// An empty saved ringtone path falls back to the system default ringtone.
		if (StringUtils.isEmpty(setting)) {
			uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		} else {
			uri = Uri.parse(setting);
		}
		bell = MediaPlayer
				.create(mContext, uri);
		// MediaPlayer.create returns null when the URI cannot be played, and then the call is
		// silent.
		if (bell != null)
		{
			// With ring volume 0 the player is created but never started. endCallBell still
			// releases it.
			if (am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				bell.setLooping(true);
				bell.seekTo(0);
				bell.setWakeMode(mContext,
						PowerManager.FULL_WAKE_LOCK);
				bell.start();
			}
		}
	}
	
	private void startVibrator(){
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		long [] pattern = {1000,2000,2000,2000,2000,2000};               // 停止 开启 停止 开启
        // The pattern waits 1000 ms and then alternates 2000 ms on and 2000 ms off. Repeat index 2
        // loops from the third element, so later cycles skip the initial 1000 ms wait and continue
        // until cancel.
        vibrator.vibrate(pattern, 2);  
	}
	
	public void endCallBell() {
		// Works even if nothing was started, because both fields are then null. The player is
		// released and nulled, so a second call does nothing for the bell.
		if(vibrator != null){
			vibrator.cancel();
		}
		
		if (bell != null) {
			if (bell.isPlaying()) {
				bell.stop();
			}
			bell.release();
			bell = null;
		}
	}
}
