package com.baidu.mapapi.search;

/** Stand-in for a map SDK search result the app names but never reads: empty. */
public class MKBusLineResult {
}
