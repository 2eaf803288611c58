/*
 * Deletes the share photo cache directory under FileManager.TMP_PATH recursively, clearing its
 * files and subdirectories before removing the directory itself. A missing path or a plain file is
 * left untouched.
 */
package com.syrario.share;

import com.syrario.file.FileManager;

import java.io.File;

/**
 * 分享照片的文件工具。
 */
public class FileUtils
{
	/**
	 * 分享照片的缓存目录
	 */
	private static final String	PHOTO_CACHE_PATH	= FileManager.TMP_PATH + "/photo";

	/**
	 * 删除照片缓存目录及其中的文件
	 */
	public static void deleteDir()
	{
		deleteDir(new File(PHOTO_CACHE_PATH));
	}

	private static void deleteDir(File dir)
	{
		if (!dir.exists() || !dir.isDirectory())
		{
			return;
		}
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					deleteDir(file);
				}
				else
				{
					file.delete();
				}
			}
		}
		// Runs after the loop because File.delete fails on a non-empty directory; its result is
		// ignored.
		dir.delete();
	}
}
