package com.baidu.mapapi.map;

/** Stand-in for the map SDK's overlay: something {@link MapView#getOverlays()} holds. */
public class Overlay {
}
