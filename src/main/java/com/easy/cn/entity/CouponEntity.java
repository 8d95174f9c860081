/*
 * Carries one coupon's number, source, deadline, status, amount and two dates as strings, with a
 * constant holding the key name paired with each field.
 */
package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

public class CouponEntity extends BaseResultEntity<CouponEntity> {
	private static final long serialVersionUID = 3081325286066097731L;
	private String couponNumber;
	private String couponSource;
	private String deadline;
	private String status;
	/**
	 * The amount is kept as text, not as a number.
	 */
	private String money;
	private String update;
	private String usedate;

	/**
	 * The key names do not follow the field names: DEADLINE is "UseEndDate", MONEY is "CouponFee",
	 * COUPONSOURCE is "Source", and USERDATE pairs with usedate.
	 */
	public static final String COUPONNUMBER = "CouponNumber";
	public static final String COUPONSOURCE = "Source";
	public static final String DEADLINE = "UseEndDate";
	public static final String STATUS = "Status";
	public static final String UPDATE = "UpDate";
	public static final String USERDATE = "UserDate";
	public static final String MONEY = "CouponFee";

	public String getUsedate() {
		return usedate;
	}

	public void setUsedate(String usedate) {
		this.usedate = usedate;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	/**
	 * Sets only the number, source and deadline; status, money and both dates stay null until
	 * their setters run.
	 */
	public CouponEntity(String couponNumber, String couponSource,
			String deadline) {
		super();
		this.couponNumber = couponNumber;
		this.couponSource = couponSource;
		this.deadline = deadline;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public CouponEntity() {
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getCouponSource() {
		return couponSource;
	}

	public void setCouponSource(String couponSource) {
		this.couponSource = couponSource;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

}
