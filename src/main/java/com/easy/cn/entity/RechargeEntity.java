/*
 * Carries one recharge record's number, date, amount, pay status, pay type and payment order
 * number as strings, with a key-name constant for each.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

public class RechargeEntity extends BaseResultEntity<RechargeEntity> {

	private static final long serialVersionUID = -1260574003861488963L;
	private String rechargeNumber;
	private String payStatus;
	private String payType;
	private String rechargeDate;
	private String rechargeMoney;
	private String payOrderNumber;
	/**
	 * The key names differ from the field names: the recharge number pairs with "CardNumber", the
	 * amount with "Price", and PAYSTATUS alone begins with a lower-case letter.
	 */
	public static final String RECHARGENUMBER = "CardNumber";
	public static final String RECHARGEDATE = "RechargeDate";
	public static final String RECHARGEMONEY = "Price";
	public static final String PAYSTATUS = "payStatus";
	public static final String PAYTYPE = "PayType";
	public static final String PAYORDERNUMBER = "PayOrderNumber";

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	/**
	 * Fills the number, date and amount; pay status, pay type and payment order number stay null
	 * until set.
	 */
	public RechargeEntity(String rechargeNumber, String rechargeDate,
			String rechargeMoney) {
		super();
		this.rechargeNumber = rechargeNumber;
		this.rechargeDate = rechargeDate;
		this.rechargeMoney = rechargeMoney;
	}

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public RechargeEntity() {
	}

	public String getRechargeNumber() {
		return rechargeNumber;
	}

	public void setRechargeNumber(String rechargeNumber) {
		this.rechargeNumber = rechargeNumber;
	}

	public String getRechargeDate() {
		return rechargeDate;
	}

	public void setRechargeDate(String rechargeDate) {
		this.rechargeDate = rechargeDate;
	}

	public String getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getPayOrderNumber() {
		return payOrderNumber;
	}

	public void setPayOrderNumber(String payOrderNumber) {
		this.payOrderNumber = payOrderNumber;
	}
}
