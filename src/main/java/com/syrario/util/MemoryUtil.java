/*
 * Writes one log line with the device's available memory, its low-memory flag and this process's
 * Java heap use.
 */
package com.syrario.util;

import android.app.ActivityManager;
import android.content.Context;

/** 内存使用情况 */
public class MemoryUtil {

	/** 把系统可用内存和本进程的堆使用情况写到日志 */
	public static void monitor(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		Runtime rt = Runtime.getRuntime();
		// Shifting right by 10 turns bytes into KB. Heap used is the heap allocated so far minus
		// its free part, and it is shown against the most the runtime may grow to.
		LogUtil.i("memory: avail " + (info.availMem >> 10) + "KB, low " + info.lowMemory
				+ ", heap used " + ((rt.totalMemory() - rt.freeMemory()) >> 10) + "KB of max "
				+ (rt.maxMemory() >> 10) + "KB");
	}
}
