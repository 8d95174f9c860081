/*
 * Plain holder for one note's id, code, content, order and address id, with a key-name constant
 * for each field plus PRICE, which no field is paired with.
 */
package com.easy.cn.entity;

public class NoteEntity {
	private String commPageID;
	private String commPageCode;
	private String commPageContent;
	private String commPageOrder;
	/**
	 * The field name is capitalised, so its setter assigns it without this, because the parameter
	 * name is lower case.
	 */
	private String AddressId;
	public static final String COMMPAGEID = "CommPageID";
	public static final String COMMPAGEORDER = "CommPageOrder";
	/**
	 * The content field is paired with the key "PriceContent", not with a CommPage name.
	 */
	public static final String COMMPAGECONTENT = "PriceContent";
	public static final String COMMPAGECODE = "CommPageCode";
	public static final String ADDRESSID = "AddressId";
	public static final String PRICE = "Price";

	public String getAddressId() {
		return AddressId;
	}

	public void setAddressId(String addressId) {
		AddressId = addressId;
	}

	public String getCommPageID() {
		return commPageID;
	}

	public void setCommPageID(String commPageID) {
		this.commPageID = commPageID;
	}

	public String getCommPageCode() {
		return commPageCode;
	}

	public void setCommPageCode(String commPageCode) {
		this.commPageCode = commPageCode;
	}

	public String getCommPageContent() {
		return commPageContent;
	}

	public void setCommPageContent(String commPageContent) {
		this.commPageContent = commPageContent;
	}

	public String getCommPageOrder() {
		return commPageOrder;
	}

	public void setCommPageOrder(String commPageOrder) {
		this.commPageOrder = commPageOrder;
	}
}
