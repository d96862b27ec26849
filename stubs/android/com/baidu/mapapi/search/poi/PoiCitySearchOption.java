/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiCitySearchOption): not the vendor's code. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city;
	String keyword;
	int pageNum; // the index of the page asked for, counted from 0
	int pageCapacity = 10; // places to a page

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
