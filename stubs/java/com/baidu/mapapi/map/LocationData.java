package com.baidu.mapapi.map;

/** Stand-in for the map SDK's location record (degrees, direction). */
public class LocationData {
	public double latitude;
	public double longitude;
	public float direction;
}
