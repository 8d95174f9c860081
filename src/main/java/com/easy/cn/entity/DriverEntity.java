/*
 * Holds one nearby driver from a server reply: identity, login name, position, distance, status,
 * counts, years, hometown, photo, crown flag and star value. Every field is a string exactly as
 * received, so code that places or ranks drivers must convert the values itself.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 附近司机
 */
public class DriverEntity extends BaseResultEntity<DriverEntity> {

	private static final long serialVersionUID = 1L;
	private String driverId;
	private String name;
	private String loginName;
	/**
	 * Longitude and latitude stay text, so map code has to parse both before building a position;
	 * an empty or null value will not parse.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Distance is kept as the server formats it; nothing here computes it from the coordinates.
	 */
	private String distance;
	private String status;
	private String driverCount;
	private String driverYear;
	private String hometown;
	private String photo;
	/**
	 * isCrown and star are strings too, so any check on them is a string comparison rather than a
	 * boolean or numeric test.
	 */
	private String isCrown;
	private String star;

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDriverCount() {
		return driverCount;
	}

	public void setDriverCount(String driverCount) {
		this.driverCount = driverCount;
	}

	public String getDriverYear() {
		return driverYear;
	}

	public void setDriverYear(String driverYear) {
		this.driverYear = driverYear;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIsCrown() {
		return isCrown;
	}

	public void setIsCrown(String isCrown) {
		this.isCrown = isCrown;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
}
