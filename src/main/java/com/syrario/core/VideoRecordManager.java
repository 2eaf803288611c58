/*
 * Records a single audio-video clip through the PacketDigest natives and limits it to 60 seconds.
 * Elapsed time is measured from SystemClock.elapsedRealtime, not by counting ticks; each
 * one-second tick posts the whole seconds to a Handler that formats them into a TextView. When the
 * limit is reached the timer ends itself and tells a RecordTimeoutListener context.
 * stopRecordVideo returns the native length, or the measured time when the native value truncates
 * below 1.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordManager {
	  private static final int RECORD_TIME_HANDLER_ID = 1;
	  /**
	   * The elapsedRealtime at the last start; both the ticks and the fallback in stopRecordVideo
	   * measure from it.
	   */
	  private long recordVideoTime = 0;
	  private Timer timer;
	  private static VideoRecordManager recordVideoManager;
	  private TextView txtRecordTime;
	  /**
	   * Bound to the Looper of the thread that first calls instance(), which is where the time
	   * text is updated.
	   */
	  private Handler handler = new MHandler(VideoRecordManager.this);
	  
	  private VideoRecordManager() {}
	  
	  /**
	   * The handler reaches the manager only through a WeakReference and ignores messages once it
	   * is gone.
	   */
	  @SuppressLint("HandlerLeak")
	  private class MHandler extends Handler {
			WeakReference<VideoRecordManager> outerClass;

			MHandler(VideoRecordManager activity) {
				outerClass = new WeakReference<VideoRecordManager>(activity); 
			}

			@Override
			public void handleMessage(Message msg) {
				VideoRecordManager act = outerClass.get();
	            if (act != null) {
				switch ((byte)msg.what) {
				case RECORD_TIME_HANDLER_ID:
					// txtRecordTime here is the outer field set by startRecordVideo, not the
					// timer's parameter, and it must not be null.
					act.showRecordTime(txtRecordTime, msg.arg1);
					break;
				}
				}
			}
		}
	  
	  public interface RecordTimeoutListener {
		  void recordTimeout();
	  }
	  
	  public static VideoRecordManager instance() {
		  if (recordVideoManager == null)
			  recordVideoManager = new VideoRecordManager();
		  return recordVideoManager;
	  }
	  
	  /**
	   * The start time is reset on every call, even when a running timer is kept.
	   */
	  private void startTimer(final int maxTime, final TextView txtRecordTime, final Context context) {
		  recordVideoTime = SystemClock.elapsedRealtime();
		  
		  if (timer == null) {
			  timer = new Timer(true);
			  timer.schedule(new TimerTask() {
				  @Override
				  public void run() {
					  // Measuring from the start time keeps the seconds right even if ticks are
					  // delayed.
					  long l = SystemClock.elapsedRealtime() - recordVideoTime;
					  if (l < maxTime*1000) {
						  // arg1 carries whole seconds, so 59999 ms is shown as 00:59.
						  handler.obtainMessage(RECORD_TIME_HANDLER_ID, (int)(l/1000), 0).sendToTarget();
					  } else {  
						// The timer is cancelled before the callback, so recordTimeout is called
						// only once, on the timer thread.
						endTimer();
						if (context instanceof RecordTimeoutListener) {
							((RecordTimeoutListener)context).recordTimeout();
						}
					  }
				  }
			  }, 0, 1000);
		  }
	  }
	  
	  private synchronized void endTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	  }
	  
	  public void startRecordVideo(Context context, TextView txtRecordTime) {
		  this.txtRecordTime = txtRecordTime;
		  PacketDigest.instance().startAVSingleRecord();
		  startTimer(60, txtRecordTime, context);
	  }
	  
	  public int stopRecordVideo() {	  
		  // The native double is truncated, so for example 0.7 becomes 0.
		  int ret = (int)(PacketDigest.instance().stopAVSingleRecord());
		  endTimer();
		  // In that case the length is the time measured since the start; 12500 ms gives 12.
		  if (ret < 1) {
			  ret = (int)((SystemClock.elapsedRealtime() - recordVideoTime)/1000);
		  }
		  return ret;
	  }
	
	  public void switchCapture() {
		  PacketDigest.instance().switchVCapture();
	  }
	  
	  /**
	   * For example, 75 seconds is shown as 01:15; an hours part appears only from 3600 seconds
	   * on.
	   */
	  public void showRecordTime(TextView txtRecordTime, int second) {
		  long h = second/3600;
		  long m = (second/60)%60;
		  long s = second%60;
		  StringBuffer sb = new StringBuffer();
		  if (h > 0) {
			  sb.append(numberFormat(h));
			  sb.append(":");
		  }
		  sb.append(numberFormat(m));
		  sb.append(":");
		  sb.append(numberFormat(s));
		  txtRecordTime.setText(sb.toString());
	  }
	  
	  private String numberFormat(long num) {
		return (num < 10) ? "0" + String.valueOf(num) : String.valueOf(num);
	  }

}
