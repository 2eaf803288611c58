/*
 * Plays a gift animation from a local file for a given number of loops, optionally with a "+coin"
 * amount below it. playJifImage loads the file as a Movie, or as a still bitmap when it has no
 * animation. It then posts overRunnable to end playback after the total time. onDraw scales and
 * centres the current frame and redraws itself continuously while a Movie is playing. stopPlay
 * clears all play state.
 */
package com.syrario.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.syrario.R;

/**
 * 礼物动画播放：按次数播放GIF图片（不是GIF的图片按每次一秒显示），可附带显示获得的功德金
 */
public class GiftView extends View {
	/**
	 * A still image counts as one loop of this length, so 3 loops of a still show it for 3000 ms.
	 */
	private static final int STILL_DURATION = 1000;// 静态图片每次显示的毫秒数

	private Movie movie;
	private Bitmap bitmap;
	/**
	 * Uptime in milliseconds when playback began, used to pick the Movie frame.
	 */
	private long playStart;
	private boolean playing;
	/**
	 * Whether the listener is called when the timer ends playback. stopPlay alone never calls it.
	 */
	private boolean notifyOver;
	private int coin;
	private GiftPlayOver giftPlayOver;
	private final Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable overRunnable = new Runnable() {
		@Override
		public void run() {
			// The flag is read before stopPlay clears the playback state. The listener then runs
			// after the view is idle, so it may start a new play.
			boolean notify = notifyOver;
			stopPlay();
			if (notify && giftPlayOver != null) {
				giftPlayOver.played();
			}
		}
	};

	public GiftView(Context context) {
		super(context);
	}

	public GiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGiftPlayOver(GiftPlayOver giftPlayOver) {
		this.giftPlayOver = giftPlayOver;
	}

	/**
	 * 下一次（或当前）播放时显示的功德金数
	 * @param coin
	 */
	public void showCoin(int coin) {
		this.coin = coin;
		invalidate();
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * 播放礼物图片
	 * @param path 本地文件
	 * @param loops 播放次数
	 * @param notify 播完后是否回调GiftPlayOver
	 */
	public void playJifImage(String path, int loops, boolean notify) {
		// Removing the pending end first lets a new play replace a running one without the old
		// timer stopping it early.
		removeCallbacks(overRunnable);
		movie = Movie.decodeFile(path);
		int duration = 0;
		if (movie != null && movie.duration() > 0) {
			// Example: a Movie lasting 800 ms played for 3 loops ends after 2400 ms.
			duration = movie.duration() * loops;
		} else {
			// An unusable Movie is dropped so onDraw falls back to the bitmap.
			movie = null;
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				duration = STILL_DURATION * loops;
			}
		}
		// Set even when nothing decoded, in which case duration is 0 and playback ends at once.
		playing = true;
		notifyOver = notify;
		playStart = SystemClock.uptimeMillis();
		invalidate();
		// 解不出图片时立即结束
		postDelayed(overRunnable, duration);
	}

	/**
	 * 停止播放，不回调
	 */
	public void stopPlay() {
		removeCallbacks(overRunnable);
		playing = false;
		movie = null;
		bitmap = null;
		// The coin amount is cleared too, so it has to be set again for the next play.
		coin = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!playing) {
			return;
		}
		int imageWidth = 0, imageHeight = 0;
		// A Movie takes precedence over any bitmap still held from an earlier play.
		if (movie != null) {
			imageWidth = movie.width();
			imageHeight = movie.height();
		} else if (bitmap != null) {
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
		}
		float bottom = getHeight() / 2f;
		if (imageWidth > 0 && imageHeight > 0) {
			// 放大到屏幕密度，但不超出本控件
			float scale = Math.min(getResources().getDisplayMetrics().density,
					Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight));
			float left = (getWidth() - imageWidth * scale) / 2f;
			float top = (getHeight() - imageHeight * scale) / 2f;
			bottom = top + imageHeight * scale;
			canvas.save();
			canvas.translate(left, top);
			canvas.scale(scale, scale);
			if (movie != null) {
				// The elapsed time modulo the Movie's duration picks the frame, so the animation
				// repeats until the timer ends playback.
				movie.setTime((int) ((SystemClock.uptimeMillis() - playStart) % movie.duration()));
				movie.draw(canvas, 0, 0);
			} else {
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
			canvas.restore();
		}
		if (coin > 0) {
			coinPaint.setColor(getResources().getColor(R.color.yellow));
			coinPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
			coinPaint.setTextAlign(Paint.Align.CENTER);
			// The amount sits one text height below the image and is clamped to the view's bottom.
			// With no image, it is measured from the vertical centre.
			canvas.drawText("+" + coin, getWidth() / 2f, Math.min(bottom + coinPaint.getTextSize(), getHeight()), coinPaint);
		}
		if (movie != null) {
			// Only a Movie needs continuous redraws. A still bitmap is drawn once per invalidate.
			invalidate();
		}
	}
}
