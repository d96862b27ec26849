/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate): not the vendor's code; a change of the map's status. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}
}
