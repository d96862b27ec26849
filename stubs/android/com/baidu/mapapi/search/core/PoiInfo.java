/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core.PoiInfo): not the vendor's code; one place. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String city;
	public LatLng location;
}
