package com.baidu.location;

/** Stand-in for the location SDK's listener; {@link LocationClient} calls onReceiveLocation. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
