/*
 * Tracks two optional SurfaceViews and turns SurfaceHolder callbacks into ready and destroyed
 * events for a single listener. init registers a callback on each non-null view and reports ready
 * at once if its surface is already valid. stop removes those callbacks and reports destroyed for
 * any surface still marked ready. The two ready flags make a destroyed event follow only a ready
 * one, and all four transition methods are synchronized on this object.
 */
package com.syrario.core;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 视频窗口: 监听显示窗口 (对方画面) 和预览窗口 (本地摄像头) 的 SurfaceHolder,
 * 把窗口就绪 / 销毁转告 {@link VideoWindowListener}. 任一窗口可为 null.
 */
public class AndroidVideoWindowImpl {

	private SurfaceView mVideoRenderingView;
	private SurfaceView mVideoPreviewView;
	/**
	 * Can be set before or after init. Events raised while it is null are dropped, but the ready
	 * flags still change.
	 */
	private VideoWindowListener mListener;

	private SurfaceHolder.Callback mRenderingCallback;
	private SurfaceHolder.Callback mPreviewCallback;

	/**
	 * Set by each ready call and cleared by the first destroyed one. A destroy from the holder
	 * followed by stop therefore notifies the listener only once.
	 */
	private boolean mRenderingReady = false;
	private boolean mPreviewReady = false;

	public AndroidVideoWindowImpl(SurfaceView renderingSurface, SurfaceView previewSurface) {
		mVideoRenderingView = renderingSurface;
		mVideoPreviewView = previewSurface;
	}

	public void setListener(VideoWindowListener listener) {
		mListener = listener;
	}

	/**
	 * 开始监听窗口; 窗口已经可用时立即通知就绪.
	 */
	public void init() {
		if (mVideoRenderingView != null) {
			mRenderingCallback = new SurfaceHolder.Callback() {
				public void surfaceCreated(SurfaceHolder holder) {
					if (mListener != null)
						mListener.surfaceCreated(holder);
				}

				// Readiness is reported on surfaceChanged, not surfaceCreated. Each change calls
				// renderingReady again, so a resize sends another ready with no destroyed in
				// between.
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					renderingReady();
				}

				public void surfaceDestroyed(SurfaceHolder holder) {
					renderingDestroyed();
				}
			};
			SurfaceHolder holder = mVideoRenderingView.getHolder();
			holder.addCallback(mRenderingCallback);
			// Covers a surface that became valid before the callback was added; without this check
			// it would never report ready.
			if (isValid(holder))
				renderingReady();
		}

		if (mVideoPreviewView != null) {
			mPreviewCallback = new SurfaceHolder.Callback() {
				public void surfaceCreated(SurfaceHolder holder) {
					if (mListener != null)
						mListener.surfaceCreated(holder);
				}

				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					previewReady();
				}

				public void surfaceDestroyed(SurfaceHolder holder) {
					previewDestroyed();
				}
			};
			SurfaceHolder holder = mVideoPreviewView.getHolder();
			holder.addCallback(mPreviewCallback);
			if (isValid(holder))
				previewReady();
		}
	}

	/**
	 * 停止监听; 已就绪的窗口先通知销毁.
	 */
	public void stop() {
		// The null checks let stop run without a prior init, or run twice, without touching a
		// holder again.
		if (mVideoRenderingView != null && mRenderingCallback != null) {
			mVideoRenderingView.getHolder().removeCallback(mRenderingCallback);
			mRenderingCallback = null;
		}
		if (mVideoPreviewView != null && mPreviewCallback != null) {
			mVideoPreviewView.getHolder().removeCallback(mPreviewCallback);
			mPreviewCallback = null;
		}
		// Runs after the callbacks are gone. The ready flags limit destroyed events to surfaces
		// that had reported ready.
		renderingDestroyed();
		previewDestroyed();
	}

	private boolean isValid(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		return surface != null && surface.isValid();
	}

	private synchronized void renderingReady() {
		mRenderingReady = true;
		if (mListener != null)
			mListener.onVideoRenderingSurfaceReady(this, mVideoRenderingView);
	}

	private synchronized void renderingDestroyed() {
		if (!mRenderingReady)
			return;
		mRenderingReady = false;
		if (mListener != null)
			mListener.onVideoRenderingSurfaceDestroyed(this);
	}

	private synchronized void previewReady() {
		mPreviewReady = true;
		if (mListener != null)
			mListener.onVideoPreviewSurfaceReady(this, mVideoPreviewView);
	}

	private synchronized void previewDestroyed() {
		if (!mPreviewReady)
			return;
		mPreviewReady = false;
		if (mListener != null)
			mListener.onVideoPreviewSurfaceDestroyed(this);
	}

	public interface VideoWindowListener {
		void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

		void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

		void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

		void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);

		/**
		 * Gets the holder of either view on creation, with nothing saying which of the two it came
		 * from.
		 */
		void surfaceCreated(SurfaceHolder holder);
	}
}
