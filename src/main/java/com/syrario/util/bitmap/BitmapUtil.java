/*
 * Decodes image files at reduced size in two passes. A bounds-only pass reads the width and
 * height, a power-of-two sample size is picked from them, and then the real decode runs with that
 * sample size. decodeFile limits the total pixel count, and revitionImageSize limits each side.
 */
package com.syrario.util.bitmap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 按大小缩小解码图片 */
public class BitmapUtil {

	/** revitionImageSize 解码后宽、高的上限(像素) */
	private static final int MAX_SIDE = 1000;

	/**
	 * 解码图片文件,像素数不超过 maxNumOfPixels(-1 表示不限制)。
	 * 文件不存在或无法解码时返回 null。
	 */
	public static Bitmap decodeFile(String path, int maxNumOfPixels) {
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight,
				maxNumOfPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 使 (width/s)*(height/s) 不超过 maxNumOfPixels 的最小的 2 的幂 s */
	private static int computeSampleSize(int width, int height, int maxNumOfPixels) {
		int sampleSize = 1;
		// With no limit, or with unknown dimensions, the sample size stays 1 and the image decodes
		// at full size.
		if (maxNumOfPixels <= 0 || width <= 0 || height <= 0) {
			return sampleSize;
		}
		// The long cast keeps the product from overflowing an int. Example: 4000x3000 with a limit
		// of 1,000,000 tries 12,000,000, then 3,000,000, then 1000x750 = 750,000, which ends at s
		// = 4.
		while ((long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/** 把图片按 2 的幂缩小到宽、高都不超过 1000 像素后解码 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int i = 0;
		// Halves both sides until neither exceeds MAX_SIDE. Example: 3000x2000 gives 1500x1000 at
		// i = 1 (1500 is still too wide), then 750x500 at i = 2, so the sample size is 4.
		while ((options.outWidth >> i) > MAX_SIDE || (options.outHeight >> i) > MAX_SIDE) {
			i++;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
