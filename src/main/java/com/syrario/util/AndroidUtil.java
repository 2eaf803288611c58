/*
 * Gathers static helpers over Android system services. The package manager supplies the version
 * string, and the window manager supplies screen size. Connectivity and settings report network
 * and airplane state, EXIF and Matrix handle photo rotation, and the activity manager gives the
 * top activity. A launcher broadcast adds a home-screen shortcut. Values kept in Config.Global
 * feed the call-reminder setting and the distance calculation. No method keeps state, so the
 * methods can be called in any order.
 */
package com.syrario.util;

import java.util.List;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syrario.R;
import com.syrario.activity.StartupActivity;
import com.syrario.data.Config;
import com.syrario.data.enumeration.SexTypes;

/** 与手机系统相关的工具方法 */
public class AndroidUtil {

	/** 应用的版本名(versionName),取不到时返回 null */
	public static String getVersion(Context context) {
		try {
			// Flags 0 asks only for basic package info, which includes versionName.
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("getVersion " + e.getMessage());
			// This null also flows out through getAndroidVerSion, so callers that send the version
			// to a server must handle it.
			return null;
		}
	}

	/** 发送给服务器的客户端(Android)版本号,即应用的版本名 */
	public static String getAndroidVerSion(Context context) {
		return getVersion(context);
	}

	/** 屏幕尺寸信息 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** 屏幕宽度(像素) */
	public static int getDisplayMetricsWith(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/** 屏幕高度(像素) */
	public static int getDisplayMetricsHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/** 屏幕宽度(像素) */
	@SuppressWarnings("deprecation")
	public static int getWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}

	/** 屏幕高度(像素) */
	@SuppressWarnings("deprecation")
	public static int getHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/** 是否处于飞行模式 */
	@SuppressWarnings("deprecation")
	public static boolean isAirFly(Context context) {
		ContentResolver cr = context.getContentResolver();
		// From API 17 the airplane flag lives in Settings.Global; older releases keep it in
		// Settings.System. A missing setting defaults to 0, which reads as off.
		if (Build.VERSION.SDK_INT >= 17) {
			return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** SD 卡是否已挂载 */
	public static boolean isSDCardExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 读取图片 EXIF 中的旋转角度(0、90、180、270),读不到时为 0 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag falls back to ORIENTATION_NORMAL, which the switch turns into 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also land here and give 0, so only pure
			// rotations are reported.
			default:
				return 0;
			}
		} catch (Exception e) {
			// Any failure, such as an unreadable path, is logged and reported as no rotation.
			LogUtil.e("readPictureDegree " + e.getMessage());
			return 0;
		}
	}

	/** 把图片顺时针旋转 angle 度,返回新图 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// filter true smooths the rotated pixels. The source bitmap is not recycled here, so its
		// owner must release it.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
	}

	/** 当前最上层 Activity 的类名,取不到时为 "" */
	@SuppressWarnings("deprecation")
	public static String getRunningActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the one in front; on newer Android releases this list may
		// cover only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/** 来电提醒方式:0无提醒 1有铃声 2有震动 3有铃声&震动(用户设置) */
	public static byte getUserCallRemind(Context context) {
		return Config.Global.getCallRemind(context);
	}

	/** 发送给服务器的性别:男、女原样发送,其他一律为未知 */
	public static byte getUserSex(byte sex) {
		// Male and Female pass through unchanged, while any other byte, including an out-of-range
		// value, becomes Unknown.
		if (sex == SexTypes.Male.getValue() || sex == SexTypes.Female.getValue()) {
			return sex;
		}
		return SexTypes.Unknown.getValue();
	}

	/**
	 * 当前位置(Config.Global 中保存的经纬度)到给定经纬度的距离,单位米。
	 * 任一坐标缺失或无法解析时返回 0。
	 */
	public static double getDistanceLocation(Context context, String lat, String lon) {
		// A null coordinate makes parseDouble throw NullPointerException, and text such as "abc"
		// throws NumberFormatException. Both are caught and give 0, so 0 also means the distance
		// is unknown.
		try {
			double myLat = Double.parseDouble(Config.Global.getCurrentLat(context));
			double myLon = Double.parseDouble(Config.Global.getCurrentLon(context));
			float[] results = new float[1];
			// distanceBetween writes the distance in meters into results[0]. A one-element array
			// is enough because no bearings are wanted.
			Location.distanceBetween(myLat, myLon, Double.parseDouble(lat),
					Double.parseDouble(lon), results);
			return results[0];
		} catch (Exception e) {
			return 0;
		}
	}

	/** 桌面上是否已有本应用的快捷方式 */
	public static boolean hasShortCut(Context context) {
		// The launcher provider authority depends on the API level; below 8 the older launcher
		// settings provider is used.
		String authority = Build.VERSION.SDK_INT < 8 ? "com.android.launcher.settings"
				: "com.android.launcher2.settings";
		Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "title" },
					"title=?", new String[] { context.getString(R.string.app_name) }, null);
			// A match on the app name counts as present. A null cursor, as when the provider is
			// absent, means no shortcut.
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			LogUtil.e("hasShortCut " + e.getMessage());
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 在桌面上创建本应用的快捷方式 */
	public static void addShortcut(Context context) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, StartupActivity.class);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// duplicate false asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		context.sendBroadcast(shortcut);
	}
}
