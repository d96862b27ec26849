/*
 * Holds one address record as ten strings plus a boolean selection flag, each with a getter and
 * setter. The strings start empty rather than null, but the setters store whatever they are given,
 * including null. ListToBeanUtil.getOrder_addressBean fills every string from a row map and leaves
 * the flag false.
 */
package com.gs.DataBean;

public class OrderAddressBean {
	/**
	 * Empty-string defaults keep the getters from returning null until a setter is passed null.
	 */
	private String addrId = "";
	private String order_CusName = "";
	private String order_PhoneNum = "";
	private String order_dz = "";
	private String order_proName = "";
	private String order_cityName = "";
	private String order_countryName = "";
	private String order_tel = "";
	

	public String getOrder_tel() {
		return order_tel;
	}

	public void setOrder_tel(String order_tel) {
		this.order_tel = order_tel;
	}

	/**
	 * Lists all eleven fields, including the three declared below this method. Any string set to
	 * null prints as null.
	 */
	@Override
	public String toString() {
		return "OrderAddressBean [addrId=" + addrId + ", order_CusName="
				+ order_CusName + ", order_PhoneNum=" + order_PhoneNum
				+ ", order_dz=" + order_dz + ", order_proName=" + order_proName
				+ ", order_cityName=" + order_cityName + ", order_countryName="
				+ order_countryName + ", order_tel=" + order_tel
				+ ", order_yb=" + order_yb + ", defoultAddr=" + defoultAddr
				+ ", isChecked=" + isChecked + "]";
	}

	/**
	 * These fields are declared after toString, but they are still initialised with the others
	 * before the constructor body runs.
	 */
	private String order_yb = "";
	private String defoultAddr = "";

	/**
	 * Starts false and changes only through setChecked.
	 */
	private boolean isChecked = false;

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getOrder_CusName() {
		return order_CusName;
	}

	public void setOrder_CusName(String order_CusName) {
		this.order_CusName = order_CusName;
	}

	public String getOrder_PhoneNum() {
		return order_PhoneNum;
	}

	public void setOrder_PhoneNum(String order_PhoneNum) {
		this.order_PhoneNum = order_PhoneNum;
	}

	public String getOrder_dz() {
		return order_dz;
	}

	public void setOrder_dz(String order_dz) {
		this.order_dz = order_dz;
	}

	public String getOrder_proName() {
		return order_proName;
	}

	public void setOrder_proName(String order_proName) {
		this.order_proName = order_proName;
	}

	public String getOrder_cityName() {
		return order_cityName;
	}

	public void setOrder_cityName(String order_cityName) {
		this.order_cityName = order_cityName;
	}

	public String getOrder_countryName() {
		return order_countryName;
	}

	public void setOrder_countryName(String order_countryName) {
		this.order_countryName = order_countryName;
	}

	public String getOrder_yb() {
		return order_yb;
	}

	public void setOrder_yb(String order_yb) {
		this.order_yb = order_yb;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getDefoultAddr() {
		return defoultAddr;
	}

	public void setDefoultAddr(String defoultAddr) {
		this.defoultAddr = defoultAddr;
	}

}
