/*
 * Records and plays voice clips through the PacketDigest natives, with only one of the two active
 * at a time. All state is static, so every caller shares one timer, one current clip id and the
 * occupation and recording flags. A one-second timer counts elapsed seconds, ends playback on its
 * own and tells the context through RecordTimeoutListener when a recording reaches its limit.
 * Starting and stopping playback also updates the clip's play status in ChatDataProvider and
 * refreshes the listener's view.
 */
package com.syrario.core;

import android.content.Context;
import android.media.MediaPlayer;

import com.syrario.R;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RecordManager {
    /**
     * There is only one timer: startTimer creates it only when it is null, and endTimer cancels it
     * and sets it back to null.
     */
    private static Timer timer;
    private static long currentId = 0;
    /**
     * True while a recording or a playback holds the audio path.
     */
    private static boolean occupation = false;
    /**
     * Set only by startRecord and cleared by stopRecord; while it is true, playRecord and
     * stopPlayRecord do nothing.
     */
    private static boolean recording = false;
    /**
     * Seconds counted by the timer; stopRecord returns it as the recording length.
     */
    private static int recordTime = 0;
    /**
     * Kept across calls so that stopPlayRecord can release the previous player before creating the
     * next one.
     */
    static MediaPlayer mp;

    public static boolean isOccupation() {
        return occupation;
    }

    public interface RecordTimeoutListener {
        void recordRefreshView(long id, int recod_istrue);

        void recordTimeout();
    }

    /**
     * Starting at -1 means the first tick, which runs at once, gives 0; with maxTime 60, the tick
     * at about 60 s brings recordTime to 60 and triggers the limit.
     */
    private static void startTimer(final int maxTime, final boolean isPlay, final Context context) {
        occupation = true;
        recordTime = -1;
        // If a timer is already running it is kept, and only the count is reset.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recordTime++;
                    // Playback stops itself, but a recording only calls recordTimeout, which
                    // repeats on each later tick until stopRecord ends the timer.
                    if (recordTime >= maxTime) {
                        if (isPlay) {
                            stopPlayRecord(context);
                        } else {
                            if (context instanceof RecordTimeoutListener) {
                                ((RecordTimeoutListener) context).recordTimeout();
                            }
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    private synchronized static void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void startRecord(final Context context, String recordPath) {
        if (StringUtils.isEmpty(recordPath)) {
            return;
        }
        // A clip that is playing is stopped first; if a recording is already running,
        // stopPlayRecord does nothing.
        if (occupation) {
            stopPlayRecord(context);
        }
        // Recordings are limited to 60 timer ticks.
        startTimer(60, false, context);
        recording = true;
        LogUtil.v(occupation + " start Record recordPath = " + recordPath);
        PacketDigest.instance().startAudioRecord(recordPath);
    }

    public static int stopRecord() {
        endTimer();
        occupation = false;
        recording = false;
        PacketDigest.instance().stopAudioRecord();
        // The returned value is the tick count reached before the timer stopped.
        return recordTime;
    }

    public static void playRecord(Context context, String recordPath, int playTime, long id) {
        // Playback is not started while a recording is in progress.
        if (recording) {
            return;
        }
        // Calling this with the id of the clip that is already playing stops it and returns, so a
        // second call works as a toggle.
        if (occupation) {
            stopPlayRecord(context);
            if (currentId == id) {
                return;
            }
        }
        LogUtil.v("play recordPath = " + recordPath + "  time=" + playTime);
        // The new id must be set before playView so that the new clip's status becomes 1.
        currentId = id;
        startTimer(playTime, true, context);
        playView(context);

        PacketDigest.instance().startAudioPlay(recordPath);
    }

    /**
     * Runs from the caller's thread or, on a timeout, from the timer thread.
     */
    public static void stopPlayRecord(Context context) {
        if (occupation && !recording) {
            stopView(context);
            endTimer();
            occupation = false;
            if (mp != null) {
                mp.release();
            }
            // Each stop plays the raw resource R.drawable.dtmf_10 on a new MediaPlayer.
            mp = MediaPlayer.create(context, R.drawable.dtmf_10);
            mp.start();
            PacketDigest.instance().stopAudioPlay();
        }
    }

    private static void stopView(Context context) {
        // An id of 0 means no clip has been played yet, so no status is written.
        if (currentId != 0) {
            new ChatDataProvider(context).updatePlayStatus(currentId, 0);
            updataView(context, 0);
        }
    }

    private static void playView(Context context) {
        if (currentId != 0) {
            new ChatDataProvider(context).updatePlayStatus(currentId, 1);
            updataView(context, 1);
        }
    }

    private static void updataView(Context context, int recod_istrue) {
        if (context instanceof RecordTimeoutListener) {
            ((RecordTimeoutListener) context).recordRefreshView(currentId, recod_istrue);
        }
    }
}
