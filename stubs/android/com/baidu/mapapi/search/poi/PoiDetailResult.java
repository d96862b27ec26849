/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiDetailResult): not the vendor's code; the app asks for no details. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private PoiDetailResult() {
	}
}
