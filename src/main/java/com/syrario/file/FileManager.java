/*
 * Maps URLs to cache files under a ".syrario" root on external storage or in the app files dir,
 * and saves, reads and copies images and other files there. A cache name is the MD5 hex of the
 * whole URL plus its extension, placed under a subfolder such as image, record, video or sutra.
 * The savePicture overloads store a "middle" image down-sampled toward 800 px under the URL, then
 * a smaller scaled copy under the URL with ".s" before its extension. Class loading reads
 * Environment and PtyService.getContext() and creates the tmp and record directories.
 */
package com.syrario.file;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.syrario.codec.DigestUtils;
import com.syrario.service.PtyService;
import com.syrario.util.AndroidUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton for picture and share temp files; the storage root is picked once, when the class
 * loads. Its static helpers map URLs to cache files under external storage or the app files dir.
 */
public final class FileManager {
	
	private static final String ROOT_PATH_SDCARD = Environment.getExternalStorageDirectory().getPath() + "/"
	        + ".syrario";
	
	private static final String ROOT_PATH_APP = PtyService.getContext().getFilesDir().getAbsolutePath() + "/"
	        + ".syrario";
	
	public static final String TMP_PATH;
	
	private static final String ABSOLUTE_RECORD_PATH;
	
	public static final String TEMPORARY_AVATAR;
	
	public static final String PICTURE_POSTFIX = ".jpg";
	
	public static final String DEST_VIDEO_POSTFIX = ".flv";
	
	public static final String VIDEO_POSTFIX = ".mp4";
	
	private static final String LOCAL_PICTURE_PREFIX = "local@";
	
	/**
	 * Side length in pixels above which computeSampleSize starts down-sampling.
	 */
	private static final int PICTURE_MIDDLE_SIZE = 800;
	
	/**
	 * Small-picture size for a 480 px wide screen, and the fallback when the scaled width comes
	 * out below 1.
	 */
	private static final int PICTURE_SMALL_WIDTH = 300;
	
	private static final int PICTURE_SMALL_HEIGHT = 300;
	
	private static FileManager fileManager;
	
	static {
		// Static initializers run in textual order, so both root constants above are already set
		// when getRootPath is called here.
		TMP_PATH = getRootPath() + "/tmp";
		new File(TMP_PATH).mkdirs();
		ABSOLUTE_RECORD_PATH = getRootPath() + "/record";
		new File(ABSOLUTE_RECORD_PATH).mkdirs();
		TEMPORARY_AVATAR = TMP_PATH + "/" + "temporary_avatar.jpg";
	}
	
	/**
	 * Picks the external root when storage is mounted or there is no context, otherwise the app
	 * root; only the static block calls it, so TMP_PATH and the record dir keep that choice for
	 * the life of the class.
	 */
	private static String getRootPath() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)|| 
				PtyService.getContext() == null?ROOT_PATH_SDCARD:ROOT_PATH_APP;
	}
	
	/**
	 * Lazy and unsynchronized; after destory clears the field, the next call builds a new
	 * instance.
	 */
	public static FileManager getInstance() {
		if (null == fileManager) {
			fileManager = new FileManager();
		}
		return fileManager;
	}
	
	public void destory() {
		fileManager = null;
	}
	
	/**
	 * Reuses a middle image already cached under pictureUrl; otherwise decodes bounds, then
	 * pixels, through saveMiddlePicture. The source file is deleted in finally, even when decoding
	 * or saving throws. A source that cannot be decoded gives null, and saveSmallPicture then
	 * writes nothing.
	 */
	public Bitmap savePicture(String srcFilePath, String pictureUrl, int screenWidth, int pictrueDegree)
	        throws FileNotFoundException {
		Bitmap middleBitmap = getMiddlePicture(pictureUrl);
		try {
			if (null == middleBitmap) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without pixels;
				// saveMiddlePicture needs them for computeSampleSize.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(srcFilePath, options);
				middleBitmap = saveMiddlePicture(options, srcFilePath, pictureUrl, pictrueDegree);
			}
			
			saveSmallPictureWithUrl(middleBitmap, pictureUrl, screenWidth);
		} finally {
			deleteFile(srcFilePath);
		}
		return middleBitmap;
	}
	
	/**
	 * Caches the bitmap at its given size as the middle image, with no down-sampling, then writes
	 * the small copy.
	 */
	public void savePicture(Bitmap bitmap, String pictureUrl, int screenWidth) throws FileNotFoundException {
		FileManager.saveImageBitmapToCache(bitmap, pictureUrl);
		saveSmallPictureWithUrl(bitmap, pictureUrl, screenWidth);
	}
	
	/**
	 * The content stream is opened twice, once for bounds and once for pixels, because
	 * decodeStream consumes it; unlike the file-path overload, the source is left in place.
	 */
	public Bitmap savePicture(ContentResolver resolver, Uri srcFilePath, String pictureUrl, int screenWidth,
	        int pictrueDegree) throws FileNotFoundException {
		Bitmap middleBitmap = getMiddlePicture(pictureUrl);
		if (null == middleBitmap) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream boundsStream = resolver.openInputStream(srcFilePath);
			try {
				BitmapFactory.decodeStream(boundsStream, null, options);
			} finally {
				closeQuietly(boundsStream);
			}
			middleBitmap = saveMiddlePicture(resolver, options, srcFilePath, pictureUrl, pictrueDegree);
		}
		
		saveSmallPictureWithUrl(middleBitmap, pictureUrl, screenWidth);
		
		return middleBitmap;
	}
	
	private Bitmap getMiddlePicture(String pictureUrl) {
		return FileManager.getImageCacheBitmapWithUrl(pictureUrl, -1);
	}
	
	/** Closes a stream that may be null; a failure to close is only logged. */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LogUtil.e("close stream : " + e.getMessage());
			}
		}
	}
	
	/**
	 * Decodes with the sample size from the bounds in options, rotates by picDegree when it is
	 * nonzero, and caches the result as JPEG under pictureUrl; a failed decode returns null and
	 * writes nothing.
	 */
	private Bitmap saveMiddlePicture(BitmapFactory.Options options, String filePath, String pictureUrl, int picDegree)
	        throws FileNotFoundException {
		options.inJustDecodeBounds = false;
		options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
		Bitmap result = BitmapFactory.decodeFile(filePath, options);
		if (result == null) {
			result = null;
		} else {
			if (picDegree != 0) {
				result = AndroidUtil.rotaingImageView(picDegree, result);
			}
			FileManager.saveImageBitmapToCache(result, pictureUrl);
		}
		return result;
	}
	
	/**
	 * Same steps as the file-path variant, reading pixels from a fresh stream that is closed
	 * before rotation and saving.
	 */
	private Bitmap saveMiddlePicture(ContentResolver resolver, BitmapFactory.Options options, Uri filePath,
	        String pictureUrl, int picDegree) throws FileNotFoundException {
		Bitmap result = null;
		
		options.inJustDecodeBounds = false;
		options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
		InputStream decodeStream = resolver.openInputStream(filePath);
		Bitmap decoded;
		try {
			decoded = BitmapFactory.decodeStream(decodeStream, null, options);
		} finally {
			closeQuietly(decodeStream);
		}
		if (decoded != null) {
			if (picDegree != 0) {
				decoded = AndroidUtil.rotaingImageView(picDegree, decoded);
			}
			FileManager.saveImageBitmapToCache(decoded, pictureUrl);
			result = decoded;
		}
		
		return result;
	}
	
	/**
	 * Divides each side above 800 by 800, averages the two ratios when both exceed 800, and rounds
	 * up. Example: 3200x2400 gives 4 and 3, average 3.5, result 4; 1000x600 gives 1.25, result 2;
	 * 600x600 gives 0, which BitmapFactory treats as 1.
	 */
	private int computeSampleSize(int width, int height) {
		int destSize = PICTURE_MIDDLE_SIZE;
		double tempSize = 0;
		
		if (width > destSize) {
			tempSize = width / (double) destSize;
		}
		
		if (height > destSize) {
			if (tempSize == 0) {
				tempSize = height / (double) destSize;
			} else {
				tempSize += height / (double) destSize;
				tempSize = tempSize / 2;
			}
		}
		
		return (int) Math.ceil(tempSize);
	}
	
	private void saveSmallPictureWithUrl(Bitmap middleBitmap, String pictureUrl, int screenWidth)
	        throws FileNotFoundException {
		saveSmallPicture(middleBitmap, getSmallPictureUrl(pictureUrl), screenWidth);
	}
	
	/**
	 * Both constants are 300, so the test means h > w: the longer side is capped at the scaled
	 * width and the other side keeps the aspect ratio. Example: screenWidth 1080 gives 675; an
	 * 800x600 middle image becomes 675x506. A null middle bitmap writes nothing.
	 */
	private void saveSmallPicture(Bitmap middleBitmap, String smallPictureUrl, int screenWidth)
	        throws FileNotFoundException {
		if (middleBitmap != null) {
			boolean scaleWidth = true;
			int w = middleBitmap.getWidth();
			int h = middleBitmap.getHeight();
			
			int widthScale = 0;
			if (h * PICTURE_SMALL_HEIGHT > w * PICTURE_SMALL_WIDTH) {
				scaleWidth = false;
				widthScale = getSmallPictureScaleWidth(screenWidth);
			} else {
				widthScale = getSmallPictureScaleWidth(screenWidth);
			}
			
			if (scaleWidth) {
				if (w > widthScale) {
					h = (int) ((float) h * widthScale / w);
					w = widthScale;
				}
			} else {
				if (h > widthScale) {
					w = (int) ((float) w * widthScale / h);
					h = widthScale;
				}
			}
			
			Bitmap smallBitmap = Bitmap.createScaledBitmap(middleBitmap, w, h, true);
			if (smallBitmap != null) {
				FileManager.saveImageBitmapToCache(smallBitmap, smallPictureUrl);
			}
			
		}
	}
	
	/**
	 * Scales 300 px by screen width over 480: 720 gives 450, 1080 gives 675; a result below 1, as
	 * for width 0 or 1, falls back to 300.
	 */
	private int getSmallPictureScaleWidth(int screenWidth) {
		int w = (int) (screenWidth * PICTURE_SMALL_WIDTH / 480.0f);
		if (w < 1) {
			w = PICTURE_SMALL_WIDTH;
		}
		return w;
	}
	
	/**
	 * Inserts ".s" before the last dot, so "a/b.jpg" becomes "a/b.s.jpg"; a dot in a directory
	 * name counts if it is the last one, and a URL with no dot gives "".
	 */
	public String getSmallPictureUrl(String pictureUrl) {
		int token = pictureUrl.lastIndexOf(".");
		if (token == -1) {
			return "";
		}
		return pictureUrl.substring(0, token) + ".s" + pictureUrl.substring(token);
	}
	
	/**
	 * Splits at the last dot and joins the parts back, so the result equals pictureUrl; a URL with
	 * no dot gives "".
	 */
	public String getBigPictureUrl(String pictureUrl) {
		int token = pictureUrl.lastIndexOf(".");
		if (token == -1) {
			return "";
		}
		return pictureUrl.substring(0, token) + pictureUrl.substring(token);
	}
	
	/**
	 * Builds "local@/" + fileSign + ".jpg", which isLocalPictureUrl recognizes by its prefix.
	 */
	public String getLocalPictureUrl(String fileSign) {
		return LOCAL_PICTURE_PREFIX + "/" + fileSign + PICTURE_POSTFIX;
	}
	
	public boolean isLocalPictureUrl(String pictureUrl) {
		return !StringUtils.isEmpty(pictureUrl) && pictureUrl.startsWith(LOCAL_PICTURE_PREFIX);
	}
	
	public void deleteFile(String filePath) {
		File file = new File(filePath);
		file.delete();
	}
	
	public void deleteTempFile(String filePath) {
		// Deletes only when the path starts with TMP_PATH as a string; other paths are left alone.
		if (filePath.startsWith(FileManager.TMP_PATH)) {
			File file = new File(filePath);
			file.delete();
		}
	}
	
	public static String getSharePhotoTmpPath() {
		return TMP_PATH + "/" + "share_tmp" + PICTURE_POSTFIX;
	}
	
	public static String getShareVideoCoverTmpPath() {
		return TMP_PATH + "/" + "share_video_cover_tmp" + PICTURE_POSTFIX;
	}
	
	/**
	 * 分享视频的临时文件路径
	 */
	public static String getShareVideoTmpPath() {
		return TMP_PATH + "/" + "share_video_tmp" + VIDEO_POSTFIX;
	}
	
	/**
	 * 分享视频的临时文件路径（flv格式）
	 */
	public static String getDestShareVideoTmpPath() {
		return TMP_PATH + "/" + "share_video_tmp" + DEST_VIDEO_POSTFIX;
	}
	
	public static boolean copyFile(String src, String dest) {

		File resFile = new File(src);
		File destFile = new File(dest);

		return copyFile(resFile, destFile);
	}
	
	/**
	 * Returns false when the source is missing or any copy step throws. Parent directories of the
	 * destination are created before the isFile check, and a source that exists but is a directory
	 * copies nothing yet returns true.
	 */
	public static boolean copyFile(File resFile, File destFile) {
		if (resFile.exists()) {
			if (destFile.getParentFile() != null) {
				destFile.getParentFile().mkdirs();
			}
			if (resFile.isFile()) {
				InputStream ins = null;
				FileOutputStream outs = null;
				try {
					ins = new FileInputStream(resFile);
					outs = new FileOutputStream(destFile);
					// 2 << 14 is a 32768-byte buffer.
					byte[] buffer = new byte[2 << 14];
					int length = 0;
					while ((length = ins.read(buffer)) != -1) {
						outs.write(buffer, 0, length);
					}
					outs.flush();
				} catch (Exception e) {
					// The finally block still closes both streams after this return.
					return false;
				} finally {
					if (ins != null) {
						try {
							ins.close();
						} catch (IOException e) {
						}
					}
					if (outs != null) {
						try {
							outs.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}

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
		// Prefers the external-storage file when it exists; otherwise uses the app-dir file if it
		// exists or storage is not mounted; otherwise returns the external path, which may not
		// exist.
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

	/**
	 * Copies until read returns 0 or -1; on an IOException the partial file is deleted. The input
	 * stream is never closed here, so the caller keeps ownership of it.
	 */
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
		// Checks only the root that matches the current mount state, so while storage is mounted a
		// file stored only in the app dir reports false, unlike getCacheFile.
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			flag = new File(ROOT_PATH_SDCARD + paramString).exists();
		else
			flag = new File(ROOT_PATH_APP + paramString).exists();
		return flag;
	}

	/**
	 * FileLoader relies on this check to skip downloads and callbacks for URLs already under the
	 * record folder.
	 */
	public static boolean getCacheReocrd(String coverUrl) {
		return getCacheRecord(RECORD_PATH + "/" + getCacheFileName(coverUrl));
	}

	public static boolean getCacheSutra(String sutraUrl) {
		return getCacheRecord(SUTRA_PATH + "/" + getCacheFileName(sutraUrl));
	}

	/**
	 * Tries the external copy when storage is mounted, and falls back to the app-dir copy whenever
	 * that gives null.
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
		saveImageBitmapToPath(bitmap, getCacheImageFile(fileUrl).getPath());
	}

	/**
	 * Writes JPEG at quality 80, replacing any existing file; a failure to open the file is only
	 * logged, and the stream is closed in finally.
	 */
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
			closeQuietly(fos);
		}
	}

	public static String getCacheFileName(String url) {
		int index = url.lastIndexOf(".");
		if (index == -1) {
			return null;
		}
		return (DigestUtils.md5Hex(url)).concat(url.substring(index));
	}

	/**
	 * Inserts ".b" before the last dot, so "a/x.jpg" becomes "a/x.b.jpg"; a URL with no dot gives
	 * "".
	 */
	public static String getBigAvatarUrl(String avatarUrl) {
		int token = avatarUrl.lastIndexOf(".");
		if (token == -1) {
			return "";
		}
		return avatarUrl.substring(0, token) + ".b" + avatarUrl.substring(token);
	}

	public static String getRecordPath(String recordUrl) {
		// Resolves the record folder through getCacheFile, creates it if absent, then appends the
		// cache name; the video and cover paths below follow the same steps, and covers go to the
		// image folder.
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

	/**
	 * Upload files use the same naming as other cache files, under the upload folder.
	 */
	public static File getBpFile(String audioUrl) {
		return getCacheFile(BP_UPLOAD_PATH + "/" + getCacheFileName(audioUrl));
	}

	public static String getBpFilePath(String url) {
		return getBpFile(url).getAbsolutePath();
	}
	

	/**
	 * Public mutable holder for a small-picture flag and a screen width, set once through the
	 * constructor.
	 */
	public static class LoadOptions {

		public boolean smallPictue;
		
		public int screenWith;
		
		public LoadOptions(boolean smallPictue, int screenWith) {
			this.smallPictue = smallPictue;
			this.screenWith = screenWith;
		}
	}
	
}
