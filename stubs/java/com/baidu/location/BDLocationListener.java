// Stand-in for Baidu's BDLocationListener: receives the fixes of a LocationClient (see there).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
