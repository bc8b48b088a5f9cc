/*
 * Holder for one record item type: an id, a Name, Icon and Source strings, and created and updated
 * date strings, with plain accessors.
 */
package com.garberia.medixpubhd.record.entity;

public class MX_Record_Item {
	private int _id;
	private String Name;
	/**
	 * Icon and Source are plain strings; nothing here resolves them to an image, file or resource.
	 */
	private String Icon;
	private String Source;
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
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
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
