/*
 * Common base for the app's screens. onCreate applies a default theme, registers a receiver for
 * two app broadcasts and builds the JsonRequest helper that the request and JSON accessor methods
 * delegate to. onStop cancels that helper's queued requests, and onDestroy unregisters the
 * receiver. The exit-to-desktop broadcast finishes every screen with a live receiver; the
 * force-exit broadcast shows a dialog whose confirm button and cancel both re-send
 * exit-to-desktop. It also reports resume and pause to the analytics agent, clears the
 * current-screen record on pause and plays a start bell once per process.
 */
package com.syrario.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.syrario.R;
import com.syrario.rsp.Rsp;
import com.syrario.service.CurrentActivity;
import com.syrario.volley.JsonRequest;
import com.syrario.volley.JsonUTF8Request;
import com.syrario.volley.RspListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity{	
    
	/**
	 * @label 强退消息ID
	 */
	private final static int FORCE_EXIT_HANDLER_ID = 999;
	/**
	 * Created along with the activity, so it posts to the looper of the thread that builds
	 * activities.
	 */
	private Handler handler = new MHandler(this);
	
	/**
	 * @label 退出数据接收器
	 */
	private ExitDataReceiver exitDataReceiver;
	/**
	 * @label 强退对话框信息
	 */
	private AlertDialog.Builder builder;
	/**
	 * @label 启动铃声
	 */
	MediaPlayer startBell;
	/**
	 * @label 播放启动铃声标志
	 */
	private static boolean playStartBell = false; 
	/**
	 * @label Json请求
	 */
	protected JsonRequest mJsonRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is in force for any layout set afterwards; a subclass
		// that inflates its layout first keeps its own theme for that layout.
		setTheme(R.style.theme_1);
		
		// Registered here and unregistered in onDestroy, so each screen's receiver lives for the
		// screen's whole life, including while it is stopped in the back stack.
		registerExitDataReceiver();
		
		super.onCreate(savedInstanceState);
		
		//初始化Json 请求
		mJsonRequest = new JsonRequest(this);
		
		// 首个非欢迎/启动页面播放一次启动铃声
		if(playStartBell == false && getClass().getSimpleName().equals("WelcomeActivity") == false && getClass().getSimpleName().equals("StartupActivity") == false) {
			// The static flag is set before playing, so only the first qualifying screen in the
			// process plays the bell. The check compares simple class names, so any subclass with
			// another name counts as qualifying.
			playStartBell = true;
			playStartBell();
		}
	}
	
	/**
	 * Forwards the screen code and an object id to CurrentActivity; the one-argument form passes
	 * object id 0.
	 */
	protected void setCurrentActivity(int currentActivityName,int objId){
		CurrentActivity.setCurrentActivity(currentActivityName, objId);
	}
	
	protected void setCurrentActivity(int currentActivityName){
		setCurrentActivity(currentActivityName, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() { 
		super.onPause();
		// Every pause resets the record to 0, so a screen counts as current only between its own
		// setCurrentActivity call and its next pause.
		setCurrentActivity(0);
		MobclickAgent.onPause(this);
		
		// This covers a bell that is still playing and one that was created but not started
		// because the ring volume was 0. Setting the field to null keeps the completion listener
		// and later pauses from releasing the player again.
		if(startBell != null) {
			// 释放启动铃声资源
			startBell.stop();
			startBell.release();
			startBell = null;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Pending requests are cancelled whenever the screen leaves view, so their listeners do
		// not run on a stopped screen.
		mJsonRequest.cancelAllQueue();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		unregisterExitDataReceiver();
	}
	
    public RequestQueue getRequestQueue() {
    	return mJsonRequest.getRequestQueue();
    }
    
    /**
     * 清除Volley缓存
     */
    public void clearVolleyCache(){
    	// The queue's cache may be absent, in which case nothing is cleared.
    	Cache cache = mJsonRequest.getRequestQueue().getCache();
    	if(cache != null){
    		cache.clear();
    	}
    }
	
	/**
	 * Each BaseActivity registers its own instance, so one broadcast reaches every live screen.
	 */
	class ExitDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String ation = intent.getAction();
			// Casts the receiving context to Activity and finishes that screen.
			if(ation.equals("cn.syrario.android.exittodesktop")) { // 关闭全部Activity
				((Activity)context).finish();
				
			}else if(ation.equals("cn.syrario.android.force.exit")) { // 强退
			      // The description text travels in msg.obj, and the dialog is built later in
			      // handleMessage.
			      Message msg = new Message();
			      msg.what = FORCE_EXIT_HANDLER_ID;
			      msg.obj = intent.getStringExtra("description");
			      
			      handler.sendMessage(msg);
			}
		}
	}
	
	private void registerExitDataReceiver() {
		exitDataReceiver = new ExitDataReceiver();
		IntentFilter filter= new IntentFilter();
	    filter.addAction("cn.syrario.android.exittodesktop");
	    filter.addAction("cn.syrario.android.force.exit");		
		registerNotExportedReceiver(exitDataReceiver, filter);
	}

	/**
	 * Registers a screen's receiver as not exported where the flag exists (API 33 on), so that only
	 * this app's broadcasts and the platform's reach it.
	 */
	protected void registerNotExportedReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED exists only from API 33 on; older versions use the plain
		// registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	private void unregisterExitDataReceiver() {
		// Pairs with the registration in onCreate, which sets exitDataReceiver.
		unregisterReceiver(exitDataReceiver);
	}
	
	private static class MHandler extends Handler {
		// 对外部类的弱引用，以免造成内存泄露
		WeakReference<BaseActivity> outerClass;

		MHandler(BaseActivity activity) {
			outerClass = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has already been collected, the force-exit message is dropped.
			BaseActivity baseActivity = outerClass.get();
			switch (msg.what) {
			case FORCE_EXIT_HANDLER_ID:
				if(baseActivity != null) baseActivity.createAlerDialog((String) msg.obj);
				break;
			}
		}
	}
	private void createAlerDialog(String description) {
		// The builder is kept and reconfigured on each call, so every force-exit broadcast shows a
		// new dialog with the latest description.
		if(builder == null) builder = new AlertDialog.Builder(this);
		builder.setTitle("退出")
	           .setMessage(description)
	           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming and cancelling both broadcast exit-to-desktop, so every
						// screen with a live receiver finishes.
						sendBroadcast(new Intent("cn.syrario.android.exittodesktop"));
					}
				})	    	
	    	.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					sendBroadcast(new Intent("cn.syrario.android.exittodesktop")); // 返回
					
				}
			})
		    .create()
		    .show();
	}
	
	/**
	 * Forces normal ringer mode, then plays only if the sound resource loads and the ring stream
	 * volume is above 0. The player is released when playback completes, or in onPause if the
	 * screen pauses first.
	 */
	private void playStartBell() {

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 强行输出铃声
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		startBell = MediaPlayer.create(this, R.drawable.start);

		// 系统没有打开声音或者没有铃声资源则不播放
		if(startBell != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {

			startBell.setLooping(false);
			startBell.seekTo(0);

			startBell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// The null check skips the release when onPause has already freed the player.
					if(startBell != null) {
						startBell.release();
						startBell = null;
					}
				}
			});

			startBell.start();
		}
	}
	
	
    /**
     * These wrappers delegate to mJsonRequest, so they work only after onCreate has built it.
     */
    public JsonUTF8Request request(String url, RspListener<JSONObject> rspListener, Response.ErrorListener errListener) {
    	return mJsonRequest.request(url, rspListener, errListener);
    }
    
    public JsonUTF8Request request(String url, RspListener<JSONObject> rspListener) {
    	return  mJsonRequest.request(url, rspListener);
    }

    public Rsp rspOk(JSONObject response) {
    	return mJsonRequest.rspOk(response);
    }
    protected int rspErrno(JSONObject response) {
    	return mJsonRequest.rspErrno(response);
    }

    public String getJsonString(JSONObject response,String jsonName) {
    	return mJsonRequest.getJsonString(response, jsonName);
    }

    public int getJsonInt(JSONObject response,String jsonName) {
    	return mJsonRequest.getJsonInt(response, jsonName);
    }

    public boolean getJsonBoolean(JSONObject response,String jsonName) {
    	return mJsonRequest.getJsonBoolean(response, jsonName);
    }

    public JSONObject getJsonObj(JSONObject response,String jsonName) {
    	return mJsonRequest.getJsonObj(response, jsonName);
    }

    public JSONArray getJsonArray(JSONObject response,String jsonName) {
    	return mJsonRequest.getJsonArray(response, jsonName);
    }
    public JSONObject getJsonObj(JSONArray response,int index) {
    	return mJsonRequest.getJsonObj(response, index);
    }
}
