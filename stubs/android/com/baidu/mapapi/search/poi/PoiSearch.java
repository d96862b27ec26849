/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiSearch): not the vendor's code; searches the places a run or
 * test adds with addPoi (those of the city whose name holds the keyword), a page at a time, and answers on the main looper. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final List<PoiInfo> places = new ArrayList<PoiInfo>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	/** For a run or test: a place that searches can find. */
	public static void addPoi(String city, String name, LatLng location) {
		PoiInfo place = new PoiInfo();
		place.city = city;
		place.name = name;
		place.location = location;
		places.add(place);
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** False, with no answer to come, when the city or the keyword is missing. */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (option.city == null || option.keyword == null) {
			return false;
		}
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : places) {
			if (option.city.equals(place.city) && place.name.contains(option.keyword)) {
				found.add(place);
			}
		}
		int from = option.pageNum * option.pageCapacity;
		final PoiResult result = new PoiResult(from < found.size()
				? new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.pageCapacity))) : null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** No answer reaches the listener after this. */
	public void destroy() {
		listener = null;
	}
}
