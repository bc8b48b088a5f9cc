/*
 * Immutable pair of an icon id and an item name, both fixed at construction and read through
 * getters only.
 */
package com.garberia.medixpubhd.record.entity;

public class RecordInfo {
	private int iconId;
	private String itemName;

	public RecordInfo(int iconId, String itemName) {
		this.iconId = iconId;
		this.itemName = itemName;
	}

	public int getIconId() {
		return iconId;
	}
	public String getItemName() {
		return itemName;
	}
}
