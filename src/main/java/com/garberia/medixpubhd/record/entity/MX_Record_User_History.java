/*
 * Serializable holder for one history entry of a user: id, UserId, a RecordDate, free-text Content
 * and created and updated date strings, all behind plain accessors.
 */
package com.garberia.medixpubhd.record.entity;

import java.io.Serializable;

public class MX_Record_User_History implements Serializable {
	private int _id;
	private int UserId;
	private String RecordDate;
	/**
	 * Content is stored as given, with no length or format check.
	 */
	private String Content;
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
	public String getRecordDate() {
		return RecordDate;
	}
	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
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
