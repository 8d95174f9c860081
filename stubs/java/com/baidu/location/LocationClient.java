package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (com.baidu.location). The device is Android's
 * LocationManager: requestLocation takes its last known fix (GPS provider, else network) and
 * hands it to the registered listeners on the main looper. With no fix (or no location
 * permission) they get null, after a second, as a device gives up looking. A stopped client
 * delivers nothing. When the option asks for an address, the fix carries the city and address of
 * the nearest place of the search stand-in's list ({@link MKSearch#nearest}).
 */
public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void cancleError() {
	}

	/** Does nothing until started, like the SDK it stands in for. */
	public void requestLocation() {
		if (!started) {
			return;
		}
		// Only the device's last known fix is used; the SDK's requestLocation instead asks its
		// service to locate again.
		final BDLocation fix = lastFix();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!started) {
					return; // stopped meanwhile: nothing is delivered
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		}, fix == null ? 1000 : 0);
	}

	private BDLocation lastFix() {
		Location loc = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		if (loc == null) {
			return null;
		}
		MKPoiInfo place = option.needAddress ? MKSearch.nearest(loc.getLatitude(), loc.getLongitude()) : null;
		return new BDLocation(loc.getLatitude(), loc.getLongitude(),
				place == null ? null : place.city, place == null ? null : place.address);
	}
}
