package com.baidu.mapapi.search;

/** Stand-in for the map SDK's suggestion: a place name (key) in its city. */
public class MKSuggestionInfo {
	public String key;
	public String city;
}
