/* Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): not the vendor's code; one fix as LocationClient reports it. */
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String province, city, district, addrStr;

	BDLocation(double latitude, double longitude, String province, String city, String district, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
