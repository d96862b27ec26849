/* Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): not the vendor's code; something added to a map, with the app's extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	private Bundle extraInfo;
	private int zIndex;

	public void remove() {
		if (map != null) {
			map.remove(this);
		}
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}
}
