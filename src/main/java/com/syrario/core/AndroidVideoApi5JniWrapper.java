/*
 * Keeps the Android SDK version in a static, package-visible field set through
 * setAndroidSdkVersion. The private constructor prevents instances.
 */
package com.syrario.core;

/**
 * 记下系统版本, 供视频窗口与本地视频库使用.
 */
public final class AndroidVideoApi5JniWrapper {

	static int androidSdkVersion;

	private AndroidVideoApi5JniWrapper() {
	}

	public static void setAndroidSdkVersion(int version) {
		androidSdkVersion = version;
	}
}
