package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map view (com.baidu.mapapi.map). The map renderer is not rebuilt:
 * this is a plain FrameLayout that holds the marker views added with {@link LayoutParams} (they
 * stay its children, so they can be found and clicked) and the overlays; each marker is placed
 * around the centre that its controller last moved to, by a fixed scale.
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

	/** Millionths of a degree per pixel. */
	private static final int SCALE = 40;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		GeoPoint c = controller.center;
		for (int i = 0; c != null && i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getLayoutParams() instanceof LayoutParams) {
				GeoPoint p = ((LayoutParams) v.getLayoutParams()).point;
				// The controller's zoom is never read: the scale stays at 40 millionths of a
				// degree per pixel at any zoom, whereas the SDK map's scale follows the zoom.
				int x = (r - l) / 2 + (p.getLongitudeE6() - c.getLongitudeE6()) / SCALE - v.getMeasuredWidth() / 2;
				int y = (b - t) / 2 - (p.getLatitudeE6() - c.getLatitudeE6()) / SCALE - v.getMeasuredHeight();
				v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
			}
		}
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
