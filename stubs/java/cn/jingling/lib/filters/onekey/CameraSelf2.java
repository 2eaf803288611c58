// Stand-in for the jingling photo library's CameraSelf2 (automatic beautify). No screen reaches
// it; it detects no faces and copies the source picture unchanged into the destination.
package cn.jingling.lib.filters.onekey;

import android.content.Context;
import android.graphics.Bitmap;

import cn.jingling.lib.filters.detection.FaceDetectionStatus;
import cn.jingling.lib.filters.detection.FaceDetectorResults;

public class CameraSelf2 {

	/**
	 * @param dst 可写的目标图片，与src同尺寸
	 * @param degree 美化程度（4项）
	 * @return 供下次调用的检测状态
	 */
	public static FaceDetectionStatus applyBeautify(Context context, Bitmap src, Bitmap dst, int[] degree,
			FaceDetectionStatus status, FaceDetectorResults results) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		dst.setPixels(pixels, 0, w, 0, 0, w, h);
		return status == null ? new FaceDetectionStatus() : status;
	}
}
