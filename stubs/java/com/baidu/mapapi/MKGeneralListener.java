package com.baidu.mapapi;

/** Stand-in for the map SDK's network and key state listener; the stand-in never calls it. */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
