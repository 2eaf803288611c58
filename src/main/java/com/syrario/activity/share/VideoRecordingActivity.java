/*
 * Shows a camera preview, records one clip into fixed temporary video and cover paths, and on
 * success starts VideoShareActivity with those paths, the clip length and the camera side.
 * openRecord deletes any leftover temporary files and reopens recording through PacketDigest. It
 * runs at startup and again after every abandoned or rejected take, so the next take writes fresh
 * files. The recording flag guards both the pause path, which throws the take away, and the
 * timeout path. On a timeout, the timing thread's callback reaches the UI thread through MHandler
 * before finishRecord runs.
 */
package com.syrario.activity.share;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.core.AndroidVideoApi5JniWrapper;
import com.syrario.core.AndroidVideoWindowImpl;
import com.syrario.core.PacketDigest;
import com.syrario.core.VideoRecordManager;
import com.syrario.file.FileManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @module 录制感悟视频
 * 最长 60 秒；录完把视频和封面交给发布页 VideoShareActivity（type 2）。
 */
public class VideoRecordingActivity extends BaseActivity implements VideoRecordManager.RecordTimeoutListener {
	/**
	 * The message code MHandler uses for the timeout.
	 */
	private static final int RECORD_TIMEOUT_HANDLER_ID = 1;

	private SurfaceView videoWindow;
	private AndroidVideoWindowImpl mVideoWindow;
	private TextView txtRecordTime;
	/**
	 * These are switched together by startRecordUi and stopRecordUi, so only the controls for the
	 * current state are shown.
	 */
	private View btnStartRecord, btnStopRecord, btnCameraCut, progressVideo;

	/** 摄像头方向：0 后置，1 前置（发布页据此给描述加旋转后缀） */
	private int cameraPosition = 0;
	/**
	 * True from a start click until a stop, a pause or a timeout. timeoutFinishRecord checks it,
	 * so a timeout that arrives after a manual stop does nothing.
	 */
	private boolean recording = false;

	private Handler handler = new MHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recording_video);

		findViews();
		startCamera();
	}

	@Override
	protected void onPause() {
		// 离开页面时放弃正在录制的视频
		if (recording) {
			// The flag is cleared before recording is reopened, so the screen is ready for a new
			// take when it comes back; openRecord deletes the partial files.
			recording = false;
			VideoRecordManager.instance().stopRecordVideo();
			stopRecordUi();
			openRecord();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mVideoWindow != null) {
			// Stops the preview window created in startCamera.
			mVideoWindow.stop();
		}
		super.onDestroy();
	}

	private void findViews() {
		videoWindow = (SurfaceView) findViewById(R.id.videoWindow);
		txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
		btnStartRecord = findViewById(R.id.imgbtnStartRecord);
		btnStopRecord = findViewById(R.id.imgbtnStopRecord);
		btnCameraCut = findViewById(R.id.imgbtnCameraCut);
		progressVideo = findViewById(R.id.progressVideo);
		stopRecordUi();
	}

	/**
	 * 打开摄像头预览，并准备录制到分享视频的临时文件
	 */
	private void startCamera() {
		videoWindow.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVideoWindow = new AndroidVideoWindowImpl(null, videoWindow);
		AndroidVideoApi5JniWrapper.setAndroidSdkVersion(Build.VERSION.SDK_INT);
		// Of these callbacks, only preview-surface readiness does anything: it passes that surface
		// to PacketDigest.
		mVideoWindow.setListener(new AndroidVideoWindowImpl.VideoWindowListener() {

			@Override
			public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
			}

			@Override
			public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
			}

			@Override
			public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
				PacketDigest.instance().setVideoPreviewWindowId(surface);
			}

			@Override
			public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
			}
		});
		// The window is initialized with the listener already attached, and then the first take is
		// prepared.
		mVideoWindow.init();
		openRecord();
	}

	private void openRecord() {
		// Old files are deleted first so that the existence check in finishRecord cannot pass on a
		// previous take's output.
		new File(FileManager.getShareVideoTmpPath()).delete();
		new File(FileManager.getShareVideoCoverTmpPath()).delete();
		PacketDigest.instance().openAVSingleRecord(FileManager.getShareVideoTmpPath(),
				FileManager.getShareVideoCoverTmpPath());
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/** 切换前后摄像头（录制前） */
	public void onCameraCutClick(View view) {
		// With fewer than two cameras the tap does nothing. Otherwise cameraPosition flips between
		// 0 and 1 together with the capture switch.
		if (Camera.getNumberOfCameras() >= 2) {
			VideoRecordManager.instance().switchCapture();
			cameraPosition = (cameraPosition == 0) ? 1 : 0;
		}
	}

	public void onStartRecordClick(View view) {
		recording = true;
		startRecordUi();
		VideoRecordManager.instance().startRecordVideo(this, txtRecordTime);
	}

	public void onStopRecordClick(View view) {
		finishRecord();
	}

	/**
	 * 计时线程回调：60 秒到时
	 */
	@Override
	public void recordTimeout() {
		// This runs on the timing thread, so it only posts a message, and the work happens in
		// timeoutFinishRecord on the UI thread.
		handler.sendEmptyMessage(RECORD_TIMEOUT_HANDLER_ID);
	}

	private void timeoutFinishRecord() {
		if (!recording) {
			return;
		}
		Toast.makeText(this, R.string.record_video_timeout, Toast.LENGTH_SHORT).show();
		finishRecord();
	}

	/**
	 * 结束录制，转到发布页
	 */
	private void finishRecord() {
		recording = false;
		// stopRecordVideo returns the recorded length. A value below 1, such as 0 from an
		// immediate stop, discards the take and reopens recording.
		int recordTime = VideoRecordManager.instance().stopRecordVideo();
		stopRecordUi();

		if (recordTime < 1) {
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
			openRecord();
			return;
		}
		File videoFile = new File(FileManager.getShareVideoTmpPath());
		File coverFile = new File(FileManager.getShareVideoCoverTmpPath());
		// Both files must exist; if either one is missing, the take is discarded and a fresh
		// recording is opened.
		if (!videoFile.exists() || !coverFile.exists()) {
			Toast.makeText(this, "录制视频发生错误", Toast.LENGTH_SHORT).show();
			openRecord();
			return;
		}

		Intent intent = new Intent(this, VideoShareActivity.class);
		// Type byte 2 here, against 1 from PhotoGridActivity, lets the publish page tell the two
		// kinds of launch apart.
		intent.putExtra("type", (byte) 2);
		intent.putExtra("time", recordTime);
		intent.putExtra("photo", coverFile.getAbsolutePath());
		intent.putExtra("video_url", videoFile.getAbsolutePath());
		intent.putExtra("camera_position", cameraPosition);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so leaving the publish page does not
		// return to the camera.
		finish();
	}

	private void startRecordUi() {
		btnStartRecord.setVisibility(View.GONE);
		btnStopRecord.setVisibility(View.VISIBLE);
		progressVideo.setVisibility(View.VISIBLE);
		txtRecordTime.setVisibility(View.VISIBLE);
		btnCameraCut.setVisibility(View.GONE);
	}

	private void stopRecordUi() {
		btnStartRecord.setVisibility(View.VISIBLE);
		btnStopRecord.setVisibility(View.GONE);
		progressVideo.setVisibility(View.GONE);
		txtRecordTime.setVisibility(View.GONE);
		btnCameraCut.setVisibility(View.VISIBLE);
	}

	private static class MHandler extends Handler {
		// 对外部类的弱引用，以免造成内存泄露
		WeakReference<VideoRecordingActivity> outerClass;

		MHandler(VideoRecordingActivity activity) {
			outerClass = new WeakReference<VideoRecordingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoRecordingActivity activity = outerClass.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case RECORD_TIMEOUT_HANDLER_ID:
				activity.timeoutFinishRecord();
				break;
			}
		}
	}
}
