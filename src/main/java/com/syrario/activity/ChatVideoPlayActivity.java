/*
 * Plays one chat video at full screen width and closes on a touch, a first Back press, or the end
 * of playback. The URL, duration and frame size come from the launching intent. A cached copy is
 * played by its local path; otherwise the file is downloaded and videoPlay runs again. Playback is
 * stopped in onPause only after one of those closing paths has set playoverFinish.
 */
package com.syrario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.core.VideoPlayManager;
import com.syrario.file.FileLoader;
import com.syrario.file.FileManager;
import com.syrario.util.AndroidUtil;

import java.io.File;

public class ChatVideoPlayActivity extends Activity implements View.OnTouchListener, VideoPlayManager.PlayOverListener {

	private SurfaceView videoSurface;
	private TextView txtRecordTime;
	
	private String videoUrl;
	private int recordTime;
	private int width;
	private int height;
	
	//视频是否流放完毕了，是否需要关闭
	private boolean playoverFinish = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.chat_video_play_activity);
		initParams();
		videoPlay(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		//只有需要关闭时才停止播放
		if (playoverFinish) {
			VideoPlayManager.instance().stopPlayVideo(ChatVideoPlayActivity.this);
		}
		super.onPause();
	}
	
	private void initParams() {
		videoUrl = getIntent().getStringExtra("video_url");
		recordTime = getIntent().getIntExtra("time", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
	}

	/**
	 * With load true, a missing file starts one async download whose callback calls back with load
	 * false, so a second miss does not download again. Playback starts either way, using the
	 * remote URL when no cached file exists yet.
	 */
	private void videoPlay(boolean load) {
		videoSurface = (SurfaceView) findViewById(R.id.surfaceVideo);
		txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
		File file = FileManager.getCacheVedioFile(videoUrl);
		if (file.exists()) {
			videoUrl = file.getAbsolutePath();
		} else {
			//如果文件不存在，就去加载
			if (load) {
				FileLoader.instance().loadFileAsyn(videoUrl, new FileLoader.FileCallback() {
					@Override
					public void loadFile() {
						videoPlay(false);
					}
				});
			}
		}
		//调整播放区域比例
		if (width > 0 && height > 0) {
			DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
			ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();
			lp.width = dm.widthPixels;
			// Keeps the source aspect ratio at screen width: a 640x480 video on a 1080-pixel-wide
			// screen gets a height of 480*1080/640 = 810.
			lp.height = height * lp.width / (width < 1 ? 1 : width);
			videoSurface.setLayoutParams(lp);
		}
		VideoPlayManager.instance().starPlayVideo(ChatVideoPlayActivity.this, videoSurface, videoUrl, recordTime, txtRecordTime, 2);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		playoverFinish = true;
		finish();
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			playoverFinish = true;
			finish();
		}
		// Returns false for every key, so the event is not marked as consumed even when Back has
		// closed the screen.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		playoverFinish = true;
		finish();
		return false;
	}

	@Override
	public void playOver() {
		playoverFinish = true;
		finish();
	}

}
