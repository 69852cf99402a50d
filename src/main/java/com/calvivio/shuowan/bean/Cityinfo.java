/*
 * Serializable pair of a city id and a city name. The accessor names getId and getCity_name differ
 * from the field names, and toString prints both fields.
 */
package com.calvivio.shuowan.bean;

import java.io.Serializable;

public class Cityinfo implements Serializable{
	private String cityId;
	private String cityName;
	public String getCity_name() {
		return cityName;
	}
	public String getId() {
		return cityId;
	}
	public void setCity_name(String city_name) {
		this.cityName = city_name;
	}
	public void setId(String id) {
		this.cityId = id;
	}
	
	@Override
	public String toString() {
		return "Cityinfo [id=" + cityId + ", city_name=" + cityName + "]";
	}
	
	
	
}
