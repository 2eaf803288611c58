/*
 * Tracks upload progress in a static map keyed by the command number followed by the hex form of
 * the id's bytes. initUploadProgress stores the total with zero sent. Later updates set the sent
 * size, mark the upload over once sent reaches the total, remove finished entries and notify every
 * observer. The getters look up entries under the fixed command prefixes 101, 704 and 1326.
 */
package com.syrario.file;

import com.syrario.util.ByteConvert;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 上传进度浏览、展示、设置
 * 
 */
public final class UploadProgress {
	public static final class Progress {
		public boolean uploadOver;
		public int sendSize;
		public int totalSize;
		public int command;
	}

	/**
	 * 装有上传进度观察者的数组
	 */
	private static final List<UploadProgressObserver> observerList = new LinkedList<UploadProgressObserver>();
	private static final Map<String, Progress> progressMap = new HashMap<String, Progress>();

	/**
	 * 
	 * 添加上传进度观察者
	 * 
	 * @param observer
	 *            上传进度观察者
	 */
	public static void attachObserver(final UploadProgressObserver observer) {
		// An observer attached twice is still kept only once and notified once.
		if (!observerList.contains(observer)) {
			observerList.add(observer);
		}
	}

	/**
	 * 
	 * 移除上传进度观察者
	 * 
	 * @param observer
	 *            上传进度观察者
	 */
	public static void dettachObserver(final UploadProgressObserver observer) {
		observerList.remove(observer);
	}

	/**
	 * 
	 * 当上传进度发生变化时，通知上传进度观察者
	 * 
	 * @param command
	 *            上传命令
	 * @param id
	 *            标识上传进度变化的对象
	 * @param uploadOver
	 *            是否上传完毕
	 */
	private static void notifyObservers(int command, long id, boolean uploadOver) {
		// Observers are called in the order they were attached.
		for (UploadProgressObserver observer : observerList) {
			observer.updateUploadProgress(command, id, uploadOver);
		}
	}

	public static void clearProgress() {
		progressMap.clear();
	}

	/**
	 * The total of 1 only counts when the key is new, and then any sendSize of 1 or more marks the
	 * upload over; an existing entry keeps its own total.
	 */
	public static void updateProgress(int command, long id, int sendSize) {
		updateProgress(command, id, 1, sendSize);
	}

	/**
	 * Only an existing entry notifies observers. For example, init with total 100 stores sent 0
	 * silently; a later call with sent 100 marks it over, removes it and reports finish true. A
	 * first call with sent already at the total is stored as over and never removed.
	 */
	public static void updateProgress(int command, long id, int totalSize, int sendSize) {
		String jdata = ByteConvert.byteArrayToHexString(encodeJdata(id));
		String key = command + jdata;

		if (progressMap.containsKey(key)) {
			Progress progress = progressMap.get(key);
			progress.sendSize = sendSize;
			progress.uploadOver = (progress.sendSize >= progress.totalSize);

			if (progress.uploadOver) {
				progressMap.remove(key);
			} else {
				progressMap.put(key, progress);
			}

			notifyObservers(command, id, progress.uploadOver);
		} else {
			Progress progress = new Progress();
			progress.command = command;
			progress.totalSize = totalSize;
			progress.sendSize = sendSize;
			progress.uploadOver = (progress.sendSize >= progress.totalSize);

			progressMap.put(key, progress);
		}
	}

	private static String getChatKey(long chatId) {
		String jdata = ByteConvert.byteArrayToHexString(encodeJdata(chatId));
		// Matches keys that updateProgress builds for command 101, so this getter finds only those
		// entries.
		return 101 + jdata;
	}

	private static String getGroupChatKey(long chatId) {
		String jdata = ByteConvert.byteArrayToHexString(encodeJdata(chatId));
		return 704 + jdata;
	}

	private static String getBpKey(long bpId) {
		String jdata = ByteConvert.byteArrayToHexString(encodeJdata(bpId));
		return 1326 + jdata;
	}

	public static Progress getChatUploadProgress(long chatId) {
		// Ids below 1 give null, the same ids initUploadProgress ignores.
		return (chatId < 1) ? null : progressMap.get(getChatKey(chatId));
	}

	public static Progress getGroupChatUploadProgress(long chatId) {
		return (chatId < 1) ? null : progressMap.get(getGroupChatKey(chatId));
	}

	public static Progress getBpUploadProgress(long bpId) {
		return (bpId < 1) ? null : progressMap.get(getBpKey(bpId));
	}

	public static void initUploadProgress(int cmd, long id, int totalSize) {
		if (id < 1) {
			return;
		}

		updateProgress(cmd, id, totalSize, 0);
	}

	/**
	 * A null array decodes to 0.
	 */
	public static long decodeJdata(byte[] jdata) {
		return (jdata == null) ? 0 : ByteConvert.byteArrayToLong(jdata, 0);
	}

	public static byte[] encodeJdata(long id) {
		return ByteConvert.longToByteArray(id);
	}
}
