package com.syrario.file;

import android.graphics.Bitmap;
import android.os.Environment;

import com.syrario.codec.DigestUtils;
import com.syrario.service.PtyService;
import com.syrario.util.LogUtil;
import com.syrario.util.bitmap.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that map URLs to cache files under external storage or the app files dir.
 */
public final class FileManager2 {

	public static final String ROOT_PATH_SDCARD = new StringBuilder(Environment
			.getExternalStorageDirectory().getPath()).append("/")
			.append(".syrario")
			.toString();

	public static final String ROOT_PATH_APP = new StringBuilder(PtyService
			.getContext().getFilesDir().getAbsolutePath()).append("/")
			.append(".syrario")
			.toString();

	private static final String BP_UPLOAD_PATH = "/upload";

	private static final String IMAGE_PATH = "/image";

	private static final String RECORD_PATH = "/record";

	private static final String SUTRA_PATH = "/sutra";

	private static final String VIDEO_PATH = "/video";

	public static final String RECORD_POSTFIX = ".flv";

	public static final String RECORD_COVER_POSTFIX = ".jpg";

	public static final String RECORD_VIDEO_POSTFIX = ".flv";

	private static final int PICTURE_QULITY = 80;

	/** 获取file存储的绝对路径文件，不管是不是存在 */
	public static File getCacheFile(String path) {
		// Prefers the external copy. Uses the app dir when only it exists or external storage is
		// unmounted; when neither exists and storage is mounted, the external path is returned.
		File file = new File(ROOT_PATH_SDCARD + path);
		File file2 = new File(ROOT_PATH_APP + path);
		if (!file.exists()) {
			if (file2.exists()) {
				file = file2;
			} else if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = file2;
			}
		}
		return file;
	}

	public static File getCacheImageFile(String imageUrl) {
		return getCacheFile(IMAGE_PATH + "/" + getCacheFileName(imageUrl));
	}

	public static String getCacheImagePath(String imageUrl) {
		return getCacheImageFile(imageUrl).getAbsolutePath();
	}

	public static void saveImageFileToCache(InputStream ins, String fileUrl) {
		File file = getCacheImageFile(fileUrl);
		saveFileToCache(ins, file);
	}

	public static void saveFileToCache(InputStream ins, File file) {
		BufferedOutputStream bos = null;
		byte[] buf = new byte[1024];
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			bos = new BufferedOutputStream(new FileOutputStream(file));
			for (int len; (len = ins.read(buf)) > 0;) {
				bos.write(buf, 0, len);
			}
		} catch (IOException ignore) {
			LogUtil.e("saveFileToCache  write" + ignore.getMessage());
			file.delete();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ignore) {
					LogUtil.e("saveFileToCache close bos "
							+ ignore.getMessage());
				}
			}
		}
	}

	public static File getCacheRecordFile(String coverUrl) {
		return getCacheFile(RECORD_PATH + "/" + getCacheFileName(coverUrl));
	}

	public static File getCacheVedioFile(String vedioUrl) {
		return getCacheFile(VIDEO_PATH + "/" + getCacheFileName(vedioUrl));
	}

	public static File getCacheSutraFile(String sutraUrl) {
		return getCacheFile(SUTRA_PATH + "/" + getCacheFileName(sutraUrl));
	}

	/** 判断当前文件是否存在缓存中 */
	public static boolean getCacheRecord(String paramString) {
		boolean flag = false;
		// Looks only under the root for the current mount state, unlike getCacheFile, which checks
		// both.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			flag = new File(ROOT_PATH_SDCARD + paramString).exists();
		else
			flag = new File(ROOT_PATH_APP + paramString).exists();
		return flag;
	}

	public static boolean getCacheReocrd(String coverUrl) {
		return getCacheRecord(RECORD_PATH + "/" + getCacheFileName(coverUrl));
	}

	public static boolean getCacheSutra(String sutraUrl) {
		return getCacheRecord(SUTRA_PATH + "/" + getCacheFileName(sutraUrl));
	}

	/**
	 * Tries the external root first when mounted, then falls back to the app root.
	 */
	public static Bitmap getCacheBitmap(String path, int maxNumOfPixels) {
		Bitmap bitmap = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			bitmap = BitmapUtil.decodeFile(ROOT_PATH_SDCARD + path, maxNumOfPixels);
		}
		if (bitmap == null) {
			bitmap = BitmapUtil.decodeFile(ROOT_PATH_APP + path, maxNumOfPixels);
		}
		return bitmap;
	}

	private static Bitmap getImageCacheBitmap(String path, int maxNumOfPixels) {
		return getCacheBitmap(IMAGE_PATH + "/" + path, maxNumOfPixels);
	}

	public static Bitmap getImageCacheBitmapWithUrl(String bitmapUrl,
			int maxNumOfPixels) {
		return getImageCacheBitmap(getCacheFileName(bitmapUrl), maxNumOfPixels);
	}

	public static void saveImageBitmapToCache(Bitmap bitmap, String fileUrl) {
		File file = getCacheImageFile(fileUrl);
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QULITY,
					fos);
		} catch (FileNotFoundException e) {
			LogUtil.e("save image bitmap to cache : " + e.getMessage());
		} finally {
			closeStream(fos);
		}
	}

	private static void closeStream(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				LogUtil.e("close bitmap stream : " + e.getMessage());
			}
		}
	}

	public static void saveImageBitmapToPath(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QULITY,
					fos);
		} catch (FileNotFoundException e) {
			LogUtil.e("save image bitmap to cache : " + e.getMessage());
		} finally {
			closeStream(fos);
		}
	}

	/**
	 * Name is the MD5 hex of the whole URL plus the extension from its last dot, e.g. ".jpg".
	 * Returns null when there is no dot, and paths built from it then end in "null".
	 */
	public static String getCacheFileName(String url) {
		int index = url.lastIndexOf(".");
		if (index == -1) {
			return null;
		}
		return (DigestUtils.md5Hex(url)).concat(url.substring(index));
	}

	public static String getBigAvatarUrl(String avatarUrl) {
		int token = avatarUrl.lastIndexOf(".");
		if (token == -1) {
			return "";
		}
		// Inserts ".b" before the last dot: a.jpg becomes a.b.jpg; empty when there is no dot.
		return avatarUrl.substring(0, token) + ".b" + avatarUrl.substring(token);
	}

	public static String getRecordPath(String recordUrl) {
		// Creates the resolved directory and returns a path inside it; the file itself is not
		// created.
		File file = getCacheFile(RECORD_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString() + "/" + getCacheFileName(recordUrl);

	}

	public static String getVideoPath(String videoUrl) {
		File file = getCacheFile(VIDEO_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString() + "/" + getCacheFileName(videoUrl);

	}

	public static String getVideoCoverPath(String videoCoverUrl) {
		File file = getCacheFile(IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.toString() + "/" + getCacheFileName(videoCoverUrl);

	}

	public static File getBpFile(String audioUrl) {
		return getCacheFile(BP_UPLOAD_PATH + "/" + getCacheFileName(audioUrl));
	}

	public static String getBpFilePath(String url) {
		return getBpFile(url).getAbsolutePath();
	}
	
}
