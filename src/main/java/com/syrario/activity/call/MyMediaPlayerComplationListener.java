/*
 * Repeats a ringtone a fixed number of times, restarting from the start on each completion, then
 * runs the BellPlayOver callback.
 */
package com.syrario.activity.call;

import android.media.MediaPlayer;

/**
 * 铃声播放指定次数, 最后一次播放完毕时回调 {@link BellPlayOver}. 播放器不在此释放.
 */
public class MyMediaPlayerComplationListener implements MediaPlayer.OnCompletionListener {

	private int times;
	private int playedTimes = 0;
	private MediaPlayer player;
	private BellPlayOver bellPlayOver;

	/**
	 * @param times 播放次数
	 * @param player 铃声
	 * @param bellPlayOver 播放完毕回调
	 */
	public MyMediaPlayerComplationListener(int times, MediaPlayer player, BellPlayOver bellPlayOver) {
		this.times = times;
		this.player = player;
		this.bellPlayOver = bellPlayOver;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playedTimes++;
		// With times = 3, completions 1 and 2 restart the player and completion 3 runs the
		// callback. With times of 0 or 1, the first completion runs it.
		if (playedTimes < times) {
			player.seekTo(0);
			player.start();
		} else {
			bellPlayOver.run();
		}
	}
}
