package com.gs.model;

/**
 * A saved or searched address: its text, record id ("FALSE" for a map search result that has no
 * saved record), coordinates and city id.
 */
public class AddModel {
	private String address;
	private String id;
	private String longitude;
	private String latitude;
	private String shiId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}
}
