package com.baidu.location;

/**
 * Stand-in for the location SDK's options. Only the address wish has an effect here; the
 * coordinates are the device's as they come.
 */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * Ignored in this stub, whereas the SDK returns its fixes in the coordinate system named here.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
