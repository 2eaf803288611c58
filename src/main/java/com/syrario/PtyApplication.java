/*
 * Keeps the application instance and its context in static fields so code without a Context of its
 * own can reach one, and starts the statistics library when the process creates the application.
 */
package com.syrario;

import android.app.Application;
import android.content.Context;

import cn.jingling.lib.statistics.Config;

public class PtyApplication extends Application {
	private static Context mContext = null;
	private static PtyApplication application = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		application = this;

		Config.statisticsInit(getApplicationContext());
	}

	/**
	 * Falls back to the instance's context when the cached one is unset, and returns null before
	 * onCreate has run.
	 */
	public static Context getContext() {
		if (mContext == null) {
			if (application != null) {
				return application.getApplicationContext();
			} else {
				return null;
			}
		} else {
			return mContext;
		}
	}
}
