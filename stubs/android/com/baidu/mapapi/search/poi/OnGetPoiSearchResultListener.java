/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener): not the vendor's code. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
