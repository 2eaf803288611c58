// Stand-in for Baidu's LocationClientOption: the settings of a LocationClient. Only the GPS switch
// and the scan span matter to the stand-in, which hands on to Android's LocationManager.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	private int priority;
	private String coorType;
	private boolean cacheDisabled;
	private boolean poiExtraInfo;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/** 坐标类型；替身不做坐标转换 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 定位间隔（毫秒） */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
