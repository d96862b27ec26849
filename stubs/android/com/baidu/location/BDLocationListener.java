/* Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener): not the vendor's code. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
