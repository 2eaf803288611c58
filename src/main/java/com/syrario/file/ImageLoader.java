/*
 * Shows remote images in ImageViews, answering at once from a soft-reference memory map or the
 * file cache, and otherwise handing the work to one background thread. That thread takes tasks
 * from a shared queue in order, downloads each image into its cache file, decodes it and posts the
 * finished task to a Handler. The Handler runs the task's callback on its own thread. Each view is
 * tagged with its path before loading, so a callback only draws into a view that still wants that
 * path. The singleton's constructor starts the worker, which then loops for as long as isRunning
 * holds.
 */
package com.syrario.file;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.syrario.util.HttpUtils;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {

	private static ImageLoader imageLoader;

	private boolean isRunning = false;

	/**
	 * A Handler built without a Looper binds to the thread that first calls instance(), and every
	 * callback runs there, so views can only be touched safely if that is the main thread.
	 */
	private Handler handler = new MHandler(this);

	private Runnable runnable = new Runnable() {
		public void run() {
			while (isRunning) {
				while (taskQueue.size() > 0) {
					Task task = taskQueue.remove(0);

					// The cache is checked again because an earlier task for the same path may
					// already have written the file; if the download fails too, the bitmap stays
					// null and the callbacks show the default resource.
					task.bitmap = getCacheImage(task.path, task.maxNumOfPixels);
					if (task.bitmap == null) {
						HttpUtils.getAndWriteFile(task.path, FileManager.getCacheImageFile(task.path));
						task.bitmap = FileManager.getImageCacheBitmapWithUrl(task.path, task.maxNumOfPixels);
					}

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}

				// Inside the Runnable, this is the runnable itself, the same monitor loadImageAsyn
				// notifies; both must keep using that object. A task queued since the loop above
				// emptied the queue is not waited for: its notify has already gone.
				synchronized (this) {
					try {
						// The worker only blocks when nothing is queued; loadImageAsyn wakes it
						// after each add.
						if (taskQueue.isEmpty())
							this.wait();
					} catch (InterruptedException e) {
						LogUtil.e("queue wait " + e.getMessage());
					}
				}
			}
		}
	};

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure;
	 * getCacheImage drops entries whose bitmap is gone.
	 */
	private Map<String, SoftReference<Bitmap>> caches = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * The caller's thread adds and the worker removes, so the list is wrapped in a synchronized
	 * list.
	 */
	private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<Task>());

	private ImageLoader() {
		isRunning = true;
		new Thread(runnable).start();
	}

	/**
	 * The first call creates the loader, starting the worker thread and fixing the Handler's
	 * thread.
	 */
	public static ImageLoader instance() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}

		return imageLoader;
	}

	public void showImageAsyn(final ImageView imageView, String path, final int imageDefault, int maxNumOfPixels) {
		if (StringUtils.isEmpty(path)) {
			// An empty tag makes any pending callback for an earlier path fail its tag check, so a
			// stale image cannot replace the default.
			imageView.setTag("");
			imageView.setImageResource(imageDefault);
		} else {
			imageView.setTag(path);

			Bitmap bitmap = loadImageAsyn(path, maxNumOfPixels, getImageCallback(imageView, imageDefault));
			if (bitmap == null) {
				imageView.setImageResource(imageDefault);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Center-crop is applied only with a real bitmap; the default resource keeps the view's
	 * current scale type.
	 */
	public void showSutraImageAsyn(final ImageView imageView, String path, final int imageDefault, int maxNumOfPixels) {
		if (StringUtils.isEmpty(path)) {
			imageView.setTag("");
			imageView.setImageResource(imageDefault);
		} else {
			imageView.setTag(path);

			Bitmap bitmap = loadImageAsyn(path, maxNumOfPixels, getSutraImageCallback(imageView, imageDefault));
			if (bitmap == null) {
				imageView.setImageResource(imageDefault);
			} else {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
		}		
		
	}

	/**
	 * A separate placeholder view is shown while no bitmap is ready and hidden once one is set.
	 */
	public void showImageAsyn(final ImageView imageView, ImageView imgDefault, String path, final int imageDefault, int maxNumOfPixels) {
		if (StringUtils.isEmpty(path)) {
			imageView.setTag("");
			imgDefault.setVisibility(View.VISIBLE);
			imgDefault.setImageResource(imageDefault);
		} else {
			imageView.setTag(path);

			Bitmap bitmap = loadImageAsyn(path, maxNumOfPixels, getImageCallback(imageView, imgDefault, imageDefault));
			if (bitmap == null) {
				imgDefault.setVisibility(View.VISIBLE);
				imgDefault.setImageResource(imageDefault);
			} else {
				imgDefault.setVisibility(View.GONE);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * The key is the cache file name up to its first dot, followed by the pixel limit, for example
	 * "abc.jpg" with 40000 gives "abc40000", so different sizes of one path get separate entries.
	 */
	private String getCacheKey(String path, int maxNumOfPixels) {
		String cacheFileName = FileManager.getCacheFileName(path);
		if (cacheFileName == null) {
			return null;
		}

		String key = cacheFileName.substring(0, cacheFileName.indexOf("."));
		key += maxNumOfPixels;

		return key;
	}

	public Bitmap getCacheImage(String path, int maxNumOfPixels) {
		String key = getCacheKey(path, maxNumOfPixels);
		if (key == null) {
			return null;
		}

		if (caches.containsKey(key)) {
			SoftReference<Bitmap> rf = caches.get(key);
			Bitmap bitmap = rf.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				caches.remove(key);
			}
		}

		return FileManager.getImageCacheBitmapWithUrl(path, maxNumOfPixels);
	}

	/**
	 * A cached bitmap is returned synchronously and no callback follows; otherwise null is
	 * returned and a task is queued, one for each call even when the path is already queued.
	 */
	public Bitmap loadImageAsyn(String path, int maxNumOfPixels, ImageCallback callback) {
		Bitmap bitmap = getCacheImage(path, maxNumOfPixels);

		if (bitmap == null) {
			Task task = new Task();
			task.path = path;
			task.callback = callback;
			task.maxNumOfPixels = maxNumOfPixels;
			taskQueue.add(task);
			// The notify uses the runnable's monitor, the same object the worker waits on.
			synchronized (runnable) {
				runnable.notify();
			}
		}

		return bitmap;
	}

	private ImageCallback getImageCallback(final ImageView imageView, final int resId) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				// The show methods set the tag before queuing, so a view that has since been
				// rebound to another path ignores this result.
				if ((imageView != null) && path.equals(imageView.getTag().toString())) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(resId);
					}
				}
			}
		};
	}
	
	private ImageCallback getSutraImageCallback(final ImageView imageView, final int resId) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				if ((imageView != null) && path.equals(imageView.getTag().toString())) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ScaleType.CENTER_CROP);
					} else {
						imageView.setImageResource(resId);
					}
				}
			}
		};
	}	

	private ImageCallback getImageCallback(final ImageView imageView, final ImageView imageDefault, final int resId) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				if ((imageView != null) && path.equals(imageView.getTag().toString())) {
					if (bitmap != null) {
						imageDefault.setVisibility(View.GONE);
						imageView.setImageBitmap(bitmap);
					} else {
						imageDefault.setVisibility(View.VISIBLE);
						imageDefault.setImageResource(resId);
					}
				}
			}
		};
	}

	/**
	 * Carries a request to the worker and the decoded bitmap back to the Handler; equality looks
	 * only at the path.
	 */
	class Task {
		String path;
		Bitmap bitmap;
		ImageCallback callback;
		int maxNumOfPixels;

		@Override
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.path.equals(path);
		}
	}

	public interface ImageCallback {
		public void loadImage(String path, Bitmap bitmap);
	}

	/**
	 * Static and keeping no reference to the loader; it just passes each finished task's path and
	 * bitmap to that task's callback.
	 */
	private static class MHandler extends Handler {
		MHandler(ImageLoader cls) {

		}

		@Override
		public void handleMessage(Message msg) {
			Task task = (Task) msg.obj;
			if (task.callback != null) {
				task.callback.loadImage(task.path, task.bitmap);
			}
		}
	}
}
