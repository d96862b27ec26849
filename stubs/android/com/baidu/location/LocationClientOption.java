/* Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): not the vendor's code; only the scan span changes what the stand-in does. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	// The stand-in has a single source, the device location a run sets, reported in the
	// coordinates it was given and always with its address; these choices change nothing.
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setProdName(String prodName) {
	}

	public void setTimeOut(int timeOut) {
	}

	/** Below 1000 ms a started client reports once; from 1000 ms on it reports at that interval until stopped. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
