package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's search (com.baidu.mapapi.search), i.e. the map maker's search
 * server: a small working replacement answering from the place list stubs/data/places.json
 * (class-path resource "/places.json"). A place matches when it lies in the given city and its
 * name or address contains the keyword; nothing matching answers error {@link #NOT_FOUND}.
 * Results reach the listener on the main looper.
 */
public class MKSearch {
	public static final int NOT_FOUND = 100;
	private static List<MKPoiInfo> places;
	private MKSearchListener listener;
	private int pageCapacity = 10;
	private Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void setPoiPageCapacity(int capacity) {
		pageCapacity = capacity;
	}

	/**
	 * Unlike the SDK, no request leaves the device; the call returns 0 at once, and the listener
	 * gets the matches, cut to the page capacity (default 10), on a later main-looper turn.
	 */
	public int poiSearchInCity(String city, String key) {
		final ArrayList<MKPoiInfo> found = find(city, key);
		while (found.size() > pageCapacity) {
			found.remove(found.size() - 1);
		}
		handler.post(new Runnable() {
			public void run() {
				boolean none = found.isEmpty();
				listener.onGetPoiResult(none ? null : new MKPoiResult(found), 0, none ? NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int suggestionSearch(String key, String city) {
		final ArrayList<MKSuggestionInfo> sugs = new ArrayList<MKSuggestionInfo>();
		for (MKPoiInfo p : find(city, key)) {
			MKSuggestionInfo s = new MKSuggestionInfo();
			s.key = p.name;
			s.city = p.city;
			sugs.add(s);
		}
		handler.post(new Runnable() {
			public void run() {
				boolean none = sugs.isEmpty();
				listener.onGetSuggestionResult(none ? null : new MKSuggestionResult(sugs), none ? NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static ArrayList<MKPoiInfo> find(String city, String key) {
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		key = key == null ? "" : key.trim();
		for (MKPoiInfo p : places()) {
			if (key.length() > 0 && city != null
					&& p.city.replace("市", "").equals(city.replace("市", ""))
					&& (p.name.contains(key) || p.address.contains(key))) {
				found.add(p);
			}
		}
		return found;
	}

	/** The place nearest to a position (degrees); the location stand-in's address look-up. */
	public static MKPoiInfo nearest(double lat, double lng) {
		MKPoiInfo best = null;
		double bestD = Double.MAX_VALUE;
		for (MKPoiInfo p : places()) {
			double dy = p.pt.getLatitudeE6() / 1E6 - lat, dx = p.pt.getLongitudeE6() / 1E6 - lng;
			if (dx * dx + dy * dy < bestD) {
				bestD = dx * dx + dy * dy;
				best = p;
			}
		}
		return best;
	}

	private static synchronized List<MKPoiInfo> places() {
		if (places == null) {
			List<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
			try (InputStream in = MKSearch.class.getResourceAsStream("/places.json")) {
				JSONArray a = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					MKPoiInfo p = new MKPoiInfo();
					p.city = o.getString("city");
					p.name = o.getString("name");
					p.address = o.getString("address");
					p.pt = new GeoPoint((int) Math.round(o.getDouble("lat") * 1E6),
							(int) Math.round(o.getDouble("lng") * 1E6));
					list.add(p);
				}
			} catch (Exception e) {
				throw new IllegalStateException("places.json", e);
			}
			places = list;
		}
		return places;
	}
}
