/*
 * Runs one background thread, started when the lazily built singleton is first created, that
 * drains a synchronized task queue. For each task it downloads the URL into its record cache file
 * unless that file exists, then posts the task to a Handler whose handleMessage calls the task's
 * callback. loadFileAsyn appends tasks and notifies the runnable's monitor, on which the worker
 * waits while the queue is empty.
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

public class FileLoader {
	
	private static FileLoader fileLoader;
	
	private boolean isRunning = false;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first calls instance(), so
	 * callbacks run on that thread.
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
					// The task is posted to the handler whether or not a download happened.
					if (!FileManager.getCacheReocrd(task.path)) {
						HttpUtils.getAndWriteFile(task.path, FileManager.getCacheRecordFile(task.path));
					}
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				
				// Locks the runnable itself, the same monitor loadFileAsyn notifies after queuing
				// a task. A task queued since the loop above emptied the queue is not waited for:
				// its notify has already gone.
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
	
	private FileLoader() {
		this.isRunning = true;
		new Thread(runnable).start();
	}
	
	public static FileLoader instance() {
		if (null == fileLoader) {
			fileLoader = new FileLoader();
		}
		return fileLoader;
	}
	
	class Task {
		
		String path;
		
		FileCallback callback;
		
		@Override
		public boolean equals(Object obj) {
			Task task = (Task) obj;
			return task.path.equals(path);
		}
		
	}
	
	public void loadFileAsyn(String url, FileCallback fileCallback) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// A URL already in the record cache returns here, so its callback is never invoked.
		if (FileManager.getCacheReocrd(url)) {
			return;
		}
		
		Task task = new Task();
		task.path = url;
		task.callback = fileCallback;
		taskQueue.add(task);
		
		synchronized (runnable) {
			runnable.notify();
		}
	}
	
	public interface FileCallback {
		
		public void loadFile();
		
	}
	
}
