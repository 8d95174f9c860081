/*
 * Holds the user's profile from a server reply: ID, name, phone, creation date, two integral
 * values, balance, plate number, and company name and ID. All values are strings as received and
 * the class has no logic; callers read whichever fields the reply filled, and the others stay
 * null.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 用户信息
 */
public class UserEntity extends BaseResultEntity<UserEntity> {

	private static final long serialVersionUID = 1L;
	private String userID;
	private String userName;
	private String phoneNumber;
	private String createDate;
	/**
	 * integral and userIntegral are distinct fields set independently; this class does not relate
	 * them.
	 */
	private String integral;
	private String userIntegral;
	/**
	 * Balance is text, so showing it needs no conversion, but any arithmetic on it needs parsing.
	 */
	private String balance;
	private String plateNumber;
	private String companyName;
	private String companyID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
}
