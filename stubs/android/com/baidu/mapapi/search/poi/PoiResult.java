/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiResult): not the vendor's code; one page of places found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
		error = pois == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	/** The page's places, or null when nothing was found. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
