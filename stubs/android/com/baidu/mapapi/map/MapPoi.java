/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapPoi): not the vendor's code; the stand-in's plain map has no POIs to tap. */
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
