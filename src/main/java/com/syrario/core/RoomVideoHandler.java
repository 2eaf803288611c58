/*
 * Shows a room video stream in a SurfaceView through the PacketDigest natives and keeps the render
 * window alive between start and stop. The first start builds an AndroidVideoWindowImpl whose
 * listener passes the rendering surface to native code when it is ready and clears it when it is
 * destroyed. The chosen native play call depends on preview_player and cameraPosition, and native
 * errors are logged, not thrown. Stopping runs the native stop on a separate thread and drops the
 * window so that the next start builds a new one.
 */
package com.syrario.core;

import android.content.res.Resources;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syrario.util.LogUtil;

public class RoomVideoHandler extends CallHandler {
	
	/**
	 * Read once when the class loads and passed to the video wrapper before the first window is
	 * created.
	 */
	private final static int buildVersion = Integer.parseInt(Build.VERSION.SDK);
	public static RoomVideoHandler callVedioHandler = null;
	
	/**
	 * Gives a single shared handler, created on the first call.
	 */
	public static RoomVideoHandler instance() {
		if (callVedioHandler == null)
			callVedioHandler = new RoomVideoHandler();
		return callVedioHandler;
	}
	AndroidVideoWindowImpl mVideoWindow;
	public void startRoomVideo(SurfaceView videoWindow, String aplay_url, Resources resources, CallParas bundle){
		// preview_player 0 always leads to the plain startRoomPlay call, so this cameraPosition of
		// 2 has no effect.
		startRoomVideo( videoWindow,  aplay_url, 0, resources,  bundle,2);
	}
	public void startRoomVideo(SurfaceView videoWindow, String aplay_url,int preview_player, Resources resources, CallParas bundle,int cameraPosition){
		LogUtil.i("startRoomVideo");
		// The window is built only once per start/stop cycle; stopRoomVideo sets it back to null.
		if ( mVideoWindow ==null) {
			AndroidVideoApi5JniWrapper.setAndroidSdkVersion(buildVersion);
			mVideoWindow = new AndroidVideoWindowImpl(videoWindow, null);
			mVideoWindow.setListener(new AndroidVideoWindowImpl.VideoWindowListener() {
				public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
					// Native code receives the window once its rendering surface exists, and
					// receives null once it is destroyed.
					PacketDigest.instance().setVideoWindows(vw);
				}
				public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
					PacketDigest.instance().setVideoWindows(null);
				}
				public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView sv) {
				}
				public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
				}
			});
			mVideoWindow.init();
		}
		
		try {
			// VideoPlayManager passes its RATE of 8000 here, so its calls take the branch with
			// rotation.
			if (preview_player>0 ) {
				// cameraPosition 0, 1 and 2 choose rotations of 90, 270 and 0 degrees; any other
				// value plays without a rotation argument.
				if (cameraPosition==0) {
					PacketDigest.instance().startRVideoPlay(aplay_url, 8000, 90);
				}else if (cameraPosition==1) {
					PacketDigest.instance().startRVideoPlay(aplay_url, 8000, 270);
				}else if (cameraPosition==2) {
					PacketDigest.instance().startRVideoPlay(aplay_url, 8000, 0);
				}else {
					PacketDigest.instance().startRoomPlay2(aplay_url, 8000);
				}
			}else {
				PacketDigest.instance().startRoomPlay(aplay_url);
			}	
		} catch (Exception e) {
			// Start failures are only logged, so callers are not told that playback did not begin.
			LogUtil.e("====================================================start video err====================================================");
			LogUtil.e((e.getMessage()==null)?"null":e.getMessage());
		}
		
		LogUtil.i("************************************startRoomPlay");
	}
	
	public void stopRoomVideo(){
		LogUtil.i("stopRoomVideo");
		// The native stop runs on its own thread, so the caller does not wait for it.
		new Thread() {
			public void run() {
				try {
					PacketDigest.instance().stopRoomPlay();
				} catch (Exception e) {
					LogUtil.e("====================================================stop video err====================================================");
					LogUtil.e((e.getMessage()==null)?"null":e.getMessage());
				}
			}
		}.start();
		// The window is stopped at once on the calling thread, even before the native stop has
		// finished.
		if (mVideoWindow != null) {
			mVideoWindow.stop();
			mVideoWindow = null;
		}
	}

}
