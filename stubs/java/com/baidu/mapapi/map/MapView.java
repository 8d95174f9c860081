package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map view (com.baidu.mapapi.map). The map renderer is not rebuilt:
 * this is a plain FrameLayout that holds the marker views added with {@link LayoutParams} (they
 * stay its children, so they can be found and clicked) and the overlays, and remembers the centre
 * and zoom its controller sets.
 */
public class MapView extends FrameLayout {
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** The point the controller last moved to, null before any. */
	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public void refresh() {
		invalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}

	/** A marker's place on the map: its point and its alignment (Gravity bits, e.g. 81). */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height, align);
			this.point = point;
		}
	}
}
