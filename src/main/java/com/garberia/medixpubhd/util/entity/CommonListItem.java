/*
 * Plain holder pairing an int id with a word; the no-argument constructor leaves the id 0 and the
 * word null until the setters run.
 */
package com.garberia.medixpubhd.util.entity;

public class CommonListItem {
	
	private int _id;
	private String itemWord;
	
	public CommonListItem() {
		
	}
	
	public CommonListItem(String itemWord) {
		this.itemWord = itemWord;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getItemWord() {
		return itemWord;
	}

	public void setItemWord(String itemWord) {
		this.itemWord = itemWord;
	}
	
	

}
