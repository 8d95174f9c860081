package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's controller: keeps the zoom and centre for its {@link MapView}. */
public class MapController {
	int zoom;
	GeoPoint center;

	public void enableClick(boolean enable) {
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
