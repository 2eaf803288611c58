/*
 * Plays a room video for a fixed number of seconds and shows the elapsed time in a TextView.
 * starPlayVideo starts the stream through RoomVideoHandler and a one-second timer; each tick posts
 * a message to a Handler, which updates the text on the thread that owns it. When the limit is
 * reached, or when stopPlayVideo is called, the timer and the stream stop and a PlayOverListener
 * context is told through the same Handler.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayManager {
	  private static final int PLAY_TIME_HANDLER_ID = 1;
	  private static final int PLAY_OVER_HANDLER_ID = 2;
	  /**
	   * Seconds shown so far; the timer thread changes it and showTime reads it on the handler's
	   * thread.
	   */
	  private int playTime = 0;
	  private static final int RATE = 8000;
	  private Timer timer;
	  private TextView txtTime;
	  private static VideoPlayManager videoPlayManager;
	  /**
	   * The no-argument Handler binds to the Looper of the thread that first calls instance(), so
	   * that first call must come from a thread with a Looper, usually the main thread.
	   */
	  private Handler handler = new MHandler(VideoPlayManager.this);
	  
	  private VideoPlayManager() {}
	  
	  /**
	   * The handler holds the manager only through a WeakReference and stops handling messages
	   * once the manager is collected.
	   */
	  @SuppressLint("HandlerLeak")
	  private class MHandler extends Handler {
			WeakReference<VideoPlayManager> outerClass;

			MHandler(VideoPlayManager activity) {
				outerClass = new WeakReference<VideoPlayManager>(activity); 
			}

			@Override
			public void handleMessage(Message msg) {
				VideoPlayManager act = outerClass.get();
	            if (act != null) {
				switch ((byte)msg.what) {
				case PLAY_TIME_HANDLER_ID:
					act.showTime();
					break;
				// msg.obj is the context that stopPlayVideo checked was a PlayOverListener, so the
				// cast holds.
				case PLAY_OVER_HANDLER_ID:
					((PlayOverListener)msg.obj).playOver();
					break;
				}
				}
			}
		}
	  
	  public interface PlayOverListener {
		  void playOver();
	  }
	  
	  public static VideoPlayManager instance() {
		  if (videoPlayManager == null)
			  videoPlayManager = new VideoPlayManager();
		  return videoPlayManager;
	  }
	  
	  /**
	   * A second start while a timer runs keeps the old timer and its maxTime.
	   */
	  private void startTimer(final int maxTime, final Context context) {
		  if (timer == null) {
			  // Starting at -1 makes the first tick, which runs at once, show 00:00.
			  playTime = -1;
			  timer = new Timer(true);
			  timer.schedule(new TimerTask() {
				  @Override
				  public void run() {
					  playTime++;
					  // With maxTime 30 the text goes from 00:00 to 00:29, and the tick at about
					  // 30 s stops playback.
					  if (playTime < maxTime) {
						  handler.sendEmptyMessage(PLAY_TIME_HANDLER_ID);
					  } else {
						  // Here stopPlayVideo runs on the timer thread, and playOver still
						  // reaches the Handler's thread through a message.
						  stopPlayVideo(context);
					  }
				  }
				  
			  }, 0, 1000);
		  }
	  }
	  
	  private void endTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	  }

      /**
       * The next tick turns this into 1, so the display count starts again while the maxTime limit
       * keeps counting from this point.
       */
      public void resetTimer() {
    	  playTime = 0;
      }
	  
	  /**
	   * txtTime is stored first so that the first tick has a view to update.
	   */
	  public void starPlayVideo(Context context, SurfaceView videoSurface, String videoUrl, int maxTime, TextView txtTime,int cameraPosition) {
		  this.txtTime = txtTime;
		  // RATE is passed as preview_player, which selects the rotated playback branch in
		  // RoomVideoHandler.
		  RoomVideoHandler.instance().startRoomVideo(videoSurface, videoUrl, RATE, context.getResources(), null,cameraPosition);
		  startTimer(maxTime, context);
	  }
	  
	  public void stopPlayVideo(final Context context) {
		  // Only the first stop acts, because endTimer sets timer to null and later calls find
		  // nothing to stop.
		  if (timer != null) {
			  endTimer();
			  RoomVideoHandler.instance().stopRoomVideo();
			  
			  if (context instanceof PlayOverListener) {
				    handler.obtainMessage(PLAY_OVER_HANDLER_ID, context).sendToTarget();
			  }
		  
		  }
	  }
	  
	  /**
	   * For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05; under
	   * an hour the hours part is left out, as in 00:29.
	   */
	  private void showTime() {
        if (txtTime != null) {
			long h = playTime/3600;
			long m = (playTime/60)%60;
			long s = playTime%60;
			StringBuffer sb = new StringBuffer();
			if (h > 0) {
				sb.append(numberFormat(h));
				sb.append(":");
			}
			sb.append(numberFormat(m));
			sb.append(":");
			sb.append(numberFormat(s));
			txtTime.setText(sb.toString());
		}
	  }
	  
	  /**
	   * Pads values below 10 with one leading zero.
	   */
	  private String numberFormat(long num) {
		return (num < 10) ? "0" + String.valueOf(num) : String.valueOf(num);
	  }

}
