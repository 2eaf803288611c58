// Stand-in for Baidu's LocationClient: no Baidu location service. start() hands on to Android's
// LocationManager: the last known location of each enabled provider (GPS only when the option
// opens it) at once, then updates every scan span, each passed on as a BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final LocationListener systemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		for (String provider : locationManager.getProviders(true)) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
				continue;
			}
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				deliver(last);
			}
			locationManager.requestLocationUpdates(provider, option.scanSpan, 0, systemListener, Looper.getMainLooper());
		}
	}

	public void stop() {
		locationManager.removeUpdates(systemListener);
	}

	private void deliver(Location location) {
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude());
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
