/*
 * Shows a spinner ProgressDialog that can close itself after a timeout. show() builds a fresh
 * dialog from the stored title and message, displays it and, when the timeout is at least 1,
 * starts a daemon Timer. When that timer fires it posts a message to MHandler, which calls the
 * context's timeout() if the context implements MyProgressDialogTimeout, dismisses the dialog
 * through cancel() and shows timeOutTip as a Toast when it is not empty.
 */
package com.syrario.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syrario.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载等待提示。
 * 
 */
public class MyProgressDialog {
	private Context context;
	private ProgressDialog m_pDialog;
	
	private Timer timer;
	
	private final int timeoutMessage = 1;
	
	/**
	 * Milliseconds; any value below 1 means no timer is started.
	 */
	private int timeOut = 0;
	
	private String title;
	private String message;
	private String timeOutTip;
	
	public MyProgressDialog(Context context) {
		this(context, "提示", "加载中……");
	}
	
	public MyProgressDialog(Context context, String title, String message) {
		this(context, 0, title, message);
	}
	
	/**
	 * The timeout tip defaults to empty, so a timeout made through this constructor shows no
	 * Toast.
	 */
	public MyProgressDialog(Context context, int timeOut, String title, String message) {
		this(context, timeOut, "", title, message);
	}
	
	public MyProgressDialog(Context context, int timeOut, String timeOutTip, String title, String message) {
		super();
		this.context = context;
		this.timeOut = timeOut;
		this.timeOutTip = timeOutTip;
		this.message = message;
		this.title = title;
	}

	/**
	 * The dialog is rebuilt on every show(), so setMessage or setTimeout take effect only on the
	 * next show(). A blank title leaves the dialog without one.
	 */
	private void createProgress() {
		m_pDialog = new ProgressDialog(context);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(StringUtils.isNotEmpty(title)){
			m_pDialog.setTitle(title);
		}
		m_pDialog.setMessage(message);
		m_pDialog.setIndeterminate(true);
		m_pDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Example: with timeOut 3000 the task fires at the current time plus 3000 ms. Any earlier
	 * timer is cancelled first, so at most one timeout is pending per instance.
	 */
	private void startTimer(){
		if(timeOut >= 1){
			if(timer != null){
				timer.cancel();
			}
			timer = new Timer(true);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + timeOut);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(timeoutMessage);
				}
			}, calendar.getTime());
		}
	}
	
	/**
	 * A dialog that is already showing is dismissed first, so repeated calls leave one dialog on
	 * screen and restart the timeout.
	 */
	public void show() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			this.cancel();
		}
		this.createProgress();
		m_pDialog.show();
		
		startTimer();
	}
	
	/**
	 * The timer is always stopped. The dialog is dismissed only when the context is an Activity
	 * that is not finishing; with any other context it stays open.
	 */
	public void cancel() {
		if(timer != null){
			timer.cancel();
		}
		if(m_pDialog != null
				&& context instanceof Activity 
				&& !((Activity)context).isFinishing()){
			m_pDialog.dismiss();
		}
	}
	
	/**
	 * Call this only after show(), because it needs m_pDialog. The listener belongs to the current
	 * dialog only, so it is lost when show() builds a new one. The context must be an Activity.
	 */
	public void cancelFinish() {
		m_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity)context).finish();
			}
		});
	}
	
	public void setMessage(final String message){
		this.message = message;
	}
	
	public void setTimeout(final int timeout){
		this.timeOut = timeout;
	}
	
	/**
	 * Created with the object, so the Handler binds to the Looper of the constructing thread; the
	 * timer thread's message is therefore handled on that thread.
	 */
	private Handler handler = new MHandler(this);

	private static class MHandler extends Handler {
		/**
		 * A weak reference, so a queued message does not keep the wrapper alive; if it has been
		 * collected, the message is ignored.
		 */
		WeakReference<MyProgressDialog> outerClass;

		MHandler(MyProgressDialog outerClass) {
			this.outerClass = new WeakReference<MyProgressDialog>(outerClass);
		}

		@Override
		public void handleMessage(Message m) {
			MyProgressDialog out = outerClass.get();
			if (out != null) {
				if (m.what == out.timeoutMessage) {
					if(out.context instanceof MyProgressDialogTimeout){
						((MyProgressDialogTimeout) out.context).timeout();
					}
					out.cancel();
					if(StringUtils.isNotEmpty(out.timeOutTip)){
						Toast.makeText(out.context, out.timeOutTip, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
