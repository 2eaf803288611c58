/*
 * Records a short clip with a ten-second countdown through the PacketDigest natives, guarded by a
 * small status field. startPrview moves the status from 1 to 2, startRecordVideo only records in
 * status 2 and moves it to 3, and stopRecordVideo moves status 2 or 3 back to 1. A one-second
 * timer posts the elapsed seconds to a Handler that updates the countdown text, and a
 * RecordTimeoutListener context is told once 13 seconds have passed.
 */
package com.syrario.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VideoShortChatManager {
	  private static final int RECORD_TIME_HANDLER_ID = 1;
	  private long recordVideoTime = 0;
	  private Timer timer;
	  private static VideoShortChatManager videoShortChatManager;
	  private TextView txtRecordTime;
	  private Context context;
	  private Handler handler = new MHandler(VideoShortChatManager.this);
	 /**
	  * The status is 1 after a stop, 2 after startPrview and 3 while recording; calls made in any
	  * other status do nothing.
	  */
	 int status=1;
	  
	  private VideoShortChatManager() {}
	  
	  @SuppressLint("HandlerLeak")
	  private class MHandler extends Handler {
			WeakReference<VideoShortChatManager> outerClass;

			MHandler(VideoShortChatManager activity) {
				outerClass = new WeakReference<VideoShortChatManager>(activity); 
			}

			@Override
			public void handleMessage(Message msg) {
				VideoShortChatManager act = outerClass.get();
	            if (act != null) {
				switch ((byte)msg.what) {
				case RECORD_TIME_HANDLER_ID:
					// Uses the outer txtRecordTime field set by startRecordVideo.
					act.showRecordTime(txtRecordTime, msg.arg1);
					break;
				}
				}
			}
		}
	  
	  public interface RecordTimeoutListener {
		  void videoRecordTimeout();
	  }
	  
	  public static VideoShortChatManager instance() {
		  if (videoShortChatManager == null)
			  videoShortChatManager = new VideoShortChatManager();
		  return videoShortChatManager;
	  }
	  
	  /**
	   * The start time is reset on each call, even when a running timer is kept.
	   */
	  private void startTimer(final int maxTime, final TextView txtRecordTime, final Context context) {
		  recordVideoTime = SystemClock.elapsedRealtime();
		  
		  if (timer == null) {
			  timer = new Timer(true);
			  timer.schedule(new TimerTask() {
				  @Override
				  public void run() {
					  long l = SystemClock.elapsedRealtime() - recordVideoTime;
					  // With maxTime 13, whole seconds from 0 to 12 are posted, and the tick at 13
					  // s ends the timer.
					  if (l < maxTime*1000) {
						  handler.obtainMessage(RECORD_TIME_HANDLER_ID, (int)(l/1000), 0).sendToTarget();
					  } else {  
						// Ending the timer before the callback means videoRecordTimeout runs only
						// once, on the timer thread.
						endTimer();
						if (context instanceof RecordTimeoutListener) {
							((RecordTimeoutListener)context).videoRecordTimeout();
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
	  
	/**
	 * Has an effect only from status 1, so calling it twice, or during a recording, changes
	 * nothing.
	 */
	public void startPrview(){
		if(status==1)status=2;
	}
	  public void startRecordVideo(Context context, TextView txtRecordTime) {
		  // Any call outside status 2 is ignored, so recording requires startPrview to be called
		  // first.
		  if(status==2)
		  {status=3;
		  this.txtRecordTime = txtRecordTime;
		  this.context = context;
		  PacketDigest.instance().startAVSingleRecord();
		  // The timer runs 13 seconds while the countdown shows 10, so the text reaches 0 before
		  // the timeout.
		  startTimer(13, txtRecordTime, context);
		  }
	  }
	  
	  public int stopRecordVideo() {	  
		  int ret = 0;
		  // Stopping from preview alone also returns the status to 1 and calls the native stop.
		  if(status==2||status==3)
		  {status=1;
		  // Returns the native length truncated, with no fallback, and 0 when the status was 1.
		  ret = (int)(PacketDigest.instance().stopAVSingleRecord());
		  endTimer();
		  }
		  return ret;
	  }
	  public void showRecordTime(TextView txtRecordTime, int second) {
		  // Second 3 shows 7; seconds 10, 11 and 12 give 0, -1 and -2.
		  int text = 10-second;
		  txtRecordTime.setText(String.valueOf(text));
		  // Each tick with a value below 1 hides the view and shows the toast again, using the
		  // context saved by startRecordVideo.
		  if(text<1)
		  {
		  txtRecordTime.setVisibility(View.GONE);
		  Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();
		  }
	  }


}
