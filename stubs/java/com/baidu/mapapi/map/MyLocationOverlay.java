package com.baidu.mapapi.map;

/** Stand-in for the map SDK's "my location" overlay: holds the location it shows. */
public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
