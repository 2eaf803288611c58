/*
 * Gets a one-shot device location for nearby lists. initBase fetches the LocationManager.
 * locationStart then checks that GPS is on, keeps the last known fix, and listens to the GPS and
 * network providers until a fix arrives or an 11 s timeout fires. A fix is saved to lat/lon and
 * Config.Global, after which the weak-reference handler calls the subclass's loadNearbyList; a
 * timeout with no cached fix calls getLoacationFail instead. onDestroy cancels the pending timeout
 * and the updates.
 */
package com.syrario.activity.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syrario.data.Config;

import java.lang.ref.WeakReference;

/**
 * 附近事物activity
 * 
 */
public abstract class BaseNearbyActivity extends BaseMenuActivity {
	protected double lat = 0.0;
	protected double lon = 0.0;
	LocationManager locationManager;
	Location location;

	private static final int LACATION_HANDLER_ID = 51;
	private static final int LACATION_FAIL_HANDLER_ID = 52;

	private int failureTimes;

	public abstract void loadNearbyList();

	public abstract void getLoacationFail();

	/**
	 * Must run before locationStart, which dereferences locationManager; it also resets the
	 * failure count.
	 */
	public void initBase() {
		failureTimes = 0;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	protected void locationStart() {
		openGPSSettings();
	}

	private void openGPSSettings() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			doWork();
		} else {
			// With GPS off only a toast is shown; no listener starts and neither subclass callback
			// runs.
			Toast.makeText(this, "请开启GPS！", Toast.LENGTH_LONG).show();
		}
	}

	private void doWork() {

		// The last known fix, GPS first and then network, is only a fallback for the timeout;
		// success still waits for a fresh fix from the listener.
		location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location == null)
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// Both providers report at most every 1000 ms with a 1000 m minimum distance, and
		// whichever yields a fix first ends the wait.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 1000, listener);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1000, 1000, listener);
		handler.postDelayed(locationTimeout, 11 * 1000);
	}

	/**
	 * The providers call back only with a fix, never with null, so the tries that failureTimes
	 * counts are counted here: 11 s without a fix end the wait as more than 10 failed tries do.
	 */
	private final Runnable locationTimeout = new Runnable() {
		@Override
		public void run() {
			failureTimes = 11;
			listener.onLocationChanged((Location) null);
		}
	};

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(locationTimeout);
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
		super.onDestroy();
	}

	LocationListener listener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			// Reached through the timeout's forced count of 11: updates stop, and the cached last
			// known fix is saved if there is one, otherwise the failure message is posted. The
			// null argument then falls into the else branch below and leaves failureTimes at 1.
			if (failureTimes > 10) {
				failureTimes = 0;
				locationManager.removeUpdates(this);
				if (BaseNearbyActivity.this.location != null) {
					save();
				} else {
					handler.sendEmptyMessage(LACATION_FAIL_HANDLER_ID);
				}
			}
			// The parameter shadows the field, which is why the stored fix is written through
			// BaseNearbyActivity.this.
			if (location != null) {
				handler.removeCallbacks(locationTimeout);
				failureTimes = 0;
				BaseNearbyActivity.this.location = location;
				locationManager.removeUpdates(this);
				save();
			} else {
				failureTimes++;
			}
		}

		// Coordinates go to Config.Global as strings before the success message is posted, so
		// loadNearbyList can read either the fields or the saved values.
		private void save() {
			lat = BaseNearbyActivity.this.location.getLatitude();
			lon = BaseNearbyActivity.this.location.getLongitude();
			Config.Global.setCurrentLat(BaseNearbyActivity.this,
					String.valueOf(lat));
			Config.Global.setCurrentLon(BaseNearbyActivity.this,
					String.valueOf(lon));
			handler.sendEmptyMessage(LACATION_HANDLER_ID);
		}
	};

	private Handler handler = new MBHandler(this);

	/**
	 * Holds the activity weakly so queued messages do not keep it alive; a message arriving after
	 * the activity is collected is dropped.
	 */
	private static class MBHandler extends Handler {
		WeakReference<BaseNearbyActivity> outerClass;

		MBHandler(BaseNearbyActivity activity) {
			outerClass = new WeakReference<BaseNearbyActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseNearbyActivity act = outerClass.get();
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
