package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the map SDK's place record: one place of stubs/data/places.json. */
public class MKPoiInfo {
	public String city;
	public String name;
	public String address;
	public GeoPoint pt;
}
