package com.baidu.mapapi.search;

/** Stand-in for the map SDK's search listener; {@link MKSearch} calls the POI and suggestion ones. */
public interface MKSearchListener {
	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int error);
}
