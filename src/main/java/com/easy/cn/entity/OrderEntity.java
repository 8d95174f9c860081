/*
 * Holds one order row from the order list reply: order number, price, start date, start and end
 * addresses, user and driver identities and phones, status values, user date and actual money.
 * OrderFragment hands a list of these to OrderAdapter unchanged, and every field stays the string
 * the server sent.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

/**
 * 订单
 */
public class OrderEntity extends BaseResultEntity<OrderEntity> {

	private static final long serialVersionUID = 1L;
	private String orderNumber;
	/**
	 * orderprice and actualMoney are separate money strings. Nothing here derives one from the
	 * other, and any sum or payment amount has to be parsed from the text first.
	 */
	private String orderprice;
	/**
	 * startDate and userDate are date strings kept unparsed, in whatever format the server uses.
	 */
	private String startDate;
	private String startAddress;
	private String endAddress;
	/**
	 * User and driver details are filled independently; a side the reply leaves out simply stays
	 * null.
	 */
	private String userID;
	private String userName;
	private String userPhoneNumber;
	private String name;
	private String driverNumber;
	private String driverID;
	private String driverPhoneNumber;
	/**
	 * statusName and orderStatus are set separately from the reply; this class keeps no rule
	 * linking them.
	 */
	private String statusName;
	private String userDate;
	private String orderStatus;
	private String actualMoney;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderprice() {
		return orderprice;
	}

	public void setOrderprice(String orderprice) {
		this.orderprice = orderprice;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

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

	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriverNumber() {
		return driverNumber;
	}

	public void setDriverNumber(String driverNumber) {
		this.driverNumber = driverNumber;
	}

	public String getDriverID() {
		return driverID;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public String getDriverPhoneNumber() {
		return driverPhoneNumber;
	}

	public void setDriverPhoneNumber(String driverPhoneNumber) {
		this.driverPhoneNumber = driverPhoneNumber;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getUserDate() {
		return userDate;
	}

	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getActualMoney() {
		return actualMoney;
	}

	public void setActualMoney(String actualMoney) {
		this.actualMoney = actualMoney;
	}
}
