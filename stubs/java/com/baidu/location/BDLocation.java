// Stand-in for Baidu's BDLocation: one position fix. The stand-in takes it from Android's
// LocationManager, so the coordinates are the device's own (WGS84), not converted to bd09ll.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
