/*
 * Holder for one recorded reading: a double BG value, an int Duration, the owning UserId, a
 * RecordDate and created and updated date strings, each with a plain getter and setter.
 */
package com.garberia.medixpubhd.record.entity;

public class MX_Record_BG {
	private int _id;
	/**
	 * BG is a double, so fractional readings are kept as entered.
	 */
	private double BG;
	/**
	 * Duration is a bare int whose meaning is fixed only by the code that fills it.
	 */
	private int Duration;
	private int UserId;
	/**
	 * RecordDate is separate from CreatedDate and UpdatedDate, so a reading can carry a date other
	 * than when the row was written.
	 */
	private String RecordDate;
	private String CreatedDate;
	private String UpdatedDate;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public double getBG() {
		return BG;
	}
	public void setBG(double bG) {
		BG = bG;
	}
	public int getDuration() {
		return Duration;
	}
	public void setDuration(int duration) {
		Duration = duration;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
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
