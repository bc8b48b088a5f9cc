/*
 * Holder for a named favorite entry with an id and created and updated date strings, exposed
 * through plain accessors.
 */
package com.garberia.medixpubhd.diagnose.entity;

public class Favority {
	private int _id;
	/**
	 * Fields start with a capital letter, so the setters can assign them without this: the
	 * lowercase parameter never shadows them.
	 */
	private String Name;
	private String CreatedDate;
	private String UpdatedDate;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getUpdatedDate() {
		return UpdatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}
}
