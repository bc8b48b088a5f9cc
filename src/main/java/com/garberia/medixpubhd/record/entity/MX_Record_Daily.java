/*
 * Holds one daily record as a plain serializable bean: an id, the owning user id, a record date,
 * free-text content, created and updated stamps, a score, a style value, and photo and audio
 * sizes. All dates are kept as strings, so nothing here parses, checks or orders them.
 * Record_ItemFactory gets one of these from MXRecord_DB_Util and keeps it in a static field.
 */
package com.garberia.medixpubhd.record.entity;

import java.io.Serializable;

public class MX_Record_Daily implements Serializable{
	private int _id;
	private int UserId;
	private String RecordDate;
	private String Content;
	private String CreatedDate;
	private String UpdatedDate;
	private int Score;
	private int Style;
	/**
	 * Photo and audio sizes start at 0 explicitly. The other int fields also default to 0 by
	 * language rule, so a fresh object reports zeros, not an unset marker.
	 */
	private int PhotoSize = 0;
	private int AudioSize = 0;
	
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
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	public int getStyle() {
		return Style;
	}
	public void setStyle(int style) {
		Style = style;
	}
	public int getPhotoSize() {
		return PhotoSize;
	}
	public void setPhotoSize(int photoSize) {
		PhotoSize = photoSize;
	}
	public int getAudioSize() {
		return AudioSize;
	}
	public void setAudioSize(int audioSize) {
		AudioSize = audioSize;
	}
	
	@Override
	public String toString() {
		// Lists every field in declaration order. Null strings print as the word null.
		return "MX_Record_Daily [_id=" + _id + ", UserId=" + UserId
				+ ", RecordDate=" + RecordDate + ", Content=" + Content
				+ ", CreatedDate=" + CreatedDate + ", UpdatedDate="
				+ UpdatedDate + ", Score=" + Score + ", Style=" + Style
				+ ", PhotoSize=" + PhotoSize + ", AudioSize=" + AudioSize + "]";
	}
}
