/*
 * Gets a one-shot location through the Baidu LocationClient. The listener only stores the newest
 * BDLocation, while a daemon Timer polls that value every second on a background thread. The first
 * poll that finds a location copies it to lat/lon and Config.Global, stops the client and the
 * timer, and has the handler call loadNearbyList. Eleven empty polls stop everything and call
 * getLoacationFail instead. initBase must run before locationStart.
 */
package com.syrario.activity.base;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syrario.data.Config;
import com.syrario.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseNearbyBDActivity extends BaseMenuActivity {
	protected double lat = 0.0;
	protected double lon = 0.0;

	private static final int LACATION_HANDLER_ID = 51;
	private static final int LACATION_FAIL_HANDLER_ID = 52;
	private int getLacationNum;
	private Timer getLocationTimer;

	private BDLocation currentLocation;

	public abstract void loadNearbyList();

	public abstract void getLoacationFail();

	public void initBase() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
	}

	/**
	 * A timer is only scheduled when none is running, so a repeated start just resets the counter.
	 * The first tick is immediate, so the eleventh empty tick comes at about ten seconds: counts 1
	 * to 10 pass, and 11 fails.
	 */
	private void startTimer() {
		getLacationNum = 0;
		if (getLocationTimer == null) {
			getLocationTimer = new Timer(true);
			getLocationTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (currentLocation != null) {
						lat = currentLocation.getLatitude();
						lon = currentLocation.getLongitude();
						// locationStop cancels this Timer from inside its own task, so no tick
						// runs after this one.
						locationStop();
						Config.Global.setCurrentLat(BaseNearbyBDActivity.this,
								String.valueOf(lat));
						Config.Global.setCurrentLon(BaseNearbyBDActivity.this,
								String.valueOf(lon));
						handler.sendEmptyMessage(LACATION_HANDLER_ID);
					} else {
						getLacationNum++;
						if (getLacationNum > 10) {
							locationStop();
							handler.sendEmptyMessage(LACATION_FAIL_HANDLER_ID);
						}
					}
				}
			}, 0, 1000);
		}
	}

	private void endTimer() {
		// A cancelled Timer cannot take new tasks, so the reference is cleared and startTimer
		// builds a fresh one.
		if (getLocationTimer != null) {
			getLocationTimer.cancel();
			getLocationTimer = null;
		}
	}

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();

	public void locationStart() {
		// Cleared first so that a location left from an earlier run cannot end this run on the
		// first tick.
		currentLocation = null;
		startTimer();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setPriority(1);
		option.setCoorType("bd09ll"); // 设置坐标类型
		int span = 1000;
		// The client is asked for a result every 1000 ms, matching the timer's poll rate.
		option.setScanSpan(span);
		option.disableCache(true);
		option.setPoiExtraInfo(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	public void locationStop() {
		endTimer();
		if (mLocationClient != null)
			mLocationClient.stop();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.v("location  lat = " + location.getLatitude()
					+ "  log = " + location.getLongitude());
			// Only replaces the latest location; the timer decides when it is used.
			currentLocation = location;
		}

		public void onReceivePoi(BDLocation poiLocation) {
			currentLocation = poiLocation;
		}
	}

	/**
	 * Timer ticks run off the main thread, so results reach the subclass callbacks through this
	 * handler.
	 */
	private Handler handler = new MBHandler(this);

	private static class MBHandler extends Handler {
		WeakReference<BaseNearbyBDActivity> outerClass;

		MBHandler(BaseNearbyBDActivity activity) {
			outerClass = new WeakReference<BaseNearbyBDActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseNearbyBDActivity act = outerClass.get();
			if (act != null) {
				switch (msg.what) {
				case LACATION_HANDLER_ID:
					act.loadNearbyList();
					break;
				case LACATION_FAIL_HANDLER_ID:
					act.getLoacationFail();
					break;
				}
			}
		}
	}
}
