/*
 * Holder for one recorded reading with SBP, DBP and HeartRate values, the owning UserId, a
 * RecordDate and created and updated date strings, all behind plain accessors.
 */
package com.garberia.medixpubhd.record.entity;

public class MX_Record_BP {
	private int _id;
	/**
	 * SBP, DBP and HeartRate are ints, so only whole numbers can be held.
	 */
	private int SBP;
	private int DBP;
	private int HeartRate;
	private int UserId;
	/**
	 * RecordDate is kept apart from CreatedDate and UpdatedDate, so the reading's own date can
	 * differ from when the row was stored.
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
	public int getSBP() {
		return SBP;
	}
	public void setSBP(int sBP) {
		SBP = sBP;
	}
	public int getDBP() {
		return DBP;
	}
	public void setDBP(int dBP) {
		DBP = dBP;
	}
	public int getHeartRate() {
		return HeartRate;
	}
	public void setHeartRate(int heartRate) {
		HeartRate = heartRate;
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
