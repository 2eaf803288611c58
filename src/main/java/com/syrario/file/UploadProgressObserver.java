/*
 * Called by UploadProgress when a tracked upload's sent size changes.
 */
package com.syrario.file;

/**
 * 
 * 上传进度发生改变时的观察者接口。观察者收到通知，然后各自处理。
 * 
 */
public interface UploadProgressObserver {
	void updateUploadProgress(int command, long id, boolean finish);
}
