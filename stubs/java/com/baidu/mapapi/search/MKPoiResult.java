package com.baidu.mapapi.search;

import java.util.ArrayList;

/** Stand-in for the map SDK's POI search result: one page of places. */
public class MKPoiResult {
	private ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
