/*
 * Holds one city from a server reply: an address ID and a display name, both strings. Extending
 * BaseResultEntity with its own type makes a reply's list hold CityEntity objects.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 城市(分公司)
 */
public class CityEntity extends BaseResultEntity<CityEntity> {

	private static final long serialVersionUID = 1L;
	private String addressID;
	private String addressName;

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
}
