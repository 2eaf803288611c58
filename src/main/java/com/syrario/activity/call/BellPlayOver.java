/*
 * Callback run once the ringtone has finished all its plays.
 */
package com.syrario.activity.call;

/**
 * 铃声播放完毕的回调
 */
public interface BellPlayOver {

	void run();
}
