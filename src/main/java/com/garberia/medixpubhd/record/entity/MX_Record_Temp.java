/*
 * Holder for one temperature reading: id, owning UserId, an int BodyArea, a double Temp, a
 * RecordDate and created and updated date strings, each behind a plain getter and setter.
 */
package com.garberia.medixpubhd.record.entity;

public class MX_Record_Temp {
	private int _id;
	private int UserId;
	/**
	 * BodyArea is an int code; nothing here maps it to a place or checks its range.
	 */
	private int BodyArea;
	/**
	 * Temp is a double, so tenths such as 37.5 are kept.
	 */
	private double Temp;
	private String RecordDate;
	private String CreatedDate;
	private String UpdatedDate;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public int getBodyArea() {
		return BodyArea;
	}
	public void setBodyArea(int bodyArea) {
		BodyArea = bodyArea;
	}
	public double getTemp() {
		return Temp;
	}
	public void setTemp(double temp) {
		Temp = temp;
	}
	public String getRecordDate() {
		return RecordDate;
	}
	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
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
