/*
 * Downloads files into the sutra cache on one background thread and tells a callback when each
 * task is done. loadFileAsyn queues a task and notifies the runnable's monitor, and the worker
 * takes tasks in order and downloads only uncached paths.
 */
package com.syrario.file;

import android.os.Handler;
import android.os.Message;

import com.syrario.util.HttpUtils;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SutraFileLoader {

	private static SutraFileLoader sutraFileLoader;

	private boolean isRunning = false;

	/**
	 * Bound to the Looper of the thread that first calls instance(); it calls the callback without
	 * a null check, so each queued task needs one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Task task = (Task) msg.obj;
			task.callback.loadFile();
		}
	};

	private Runnable runnable = new Runnable() {
		public void run() {
			while (isRunning) {
				while (taskQueue.size() > 0) {
					Task task = taskQueue.remove(0);
					// An already cached file is not downloaded again, but the callback still
					// fires.
					if (!FileManager.getCacheSutra(task.path)) {
						HttpUtils.getAndWriteFile(task.path, FileManager.getCacheSutraFile(task.path));
					}

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}

				// A task queued since the loop above emptied the queue is not waited for: its
				// notify has already gone.
				synchronized (this) {
					try {
						if (taskQueue.isEmpty())
							this.wait();
					} catch (InterruptedException e) {
						LogUtil.e("wait " + e.getMessage());
					}
				}
			}
		}
	};

	private List<Task> taskQueue = Collections.synchronizedList(new ArrayList<Task>());

	private SutraFileLoader() {
		isRunning = true;
		new Thread(runnable).start();
	}

	public static SutraFileLoader instance() {
		if (sutraFileLoader == null) {
			sutraFileLoader = new SutraFileLoader();
		}

		return sutraFileLoader;
	}

	public void loadFileAsyn(String path, FileCallback fileCallback) {
		if (StringUtils.isEmpty(path)) {
			return;
		}

		// Empty or already cached paths return without a callback; only queued tasks ever report
		// back.
		if (FileManager.getCacheSutra(path)) {
			return;
		}

		Task task = new Task();
		task.path = path;
		task.callback = fileCallback;
		taskQueue.add(task);

		synchronized (runnable) {
			runnable.notify();
		}
	}

	class Task {
		String path;
		FileCallback callback;

		@Override
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.path.equals(path);
		}
	}

	public interface FileCallback {
		public void loadFile();
	}
}
