package com.easy.cn.entity;

import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * notes holds the NoteEntity items paired with NOTE. It starts empty, but setNotes can replace it,
 * including with null.
 */
public class PriceEntity extends BaseResultEntity<PriceEntity> {
	private static final long serialVersionUID = 1L;

	private String datePart;

	private String startPrice;

	/**
	 * PRICE and PRICENAME have no matching field here.
	 */
	public static final String PRICE = "Price";
	public static final String PRICENAME = "PriceName";
	public static final String NOTE = "note";

	private List<NoteEntity> notes = new ArrayList<NoteEntity>();

	public String getDatePart() {
		return datePart;
	}

	public void setDatePart(String datePart) {
		this.datePart = datePart;
	}

	public String getStartPrice() {
		return startPrice;
	}

	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}

	public List<NoteEntity> getNotes() {
		return notes;
	}

	public void setNotes(List<NoteEntity> notes) {
		this.notes = notes;
	}

}
