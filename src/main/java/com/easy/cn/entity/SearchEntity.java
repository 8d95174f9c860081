/*
 * Carries a found address and its coordinates as strings. It is a plain Serializable rather than a
 * server result type, so it can be put in an Intent as an extra.
 */
package com.easy.cn.entity;

import java.io.Serializable;

/**
 * 搜索到的地址, 经 intent 传回下单页
 */
public class SearchEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	private String latitude;
	private String longitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
