/*
 * Holder for an audio row: its own id, ModelId and RecordId ints, a name, a Runtime int and
 * created and updated date strings, all set and read through plain accessors.
 */
package com.garberia.medixpubhd.record.entity;

public class MX_Record_Audio {
	private int _id;
	/**
	 * ModelId and RecordId are plain ints; nothing here checks that they point at existing rows.
	 */
	private int ModelId;
	private int RecordId;
	private String Name;
	/**
	 * Runtime is a bare int with no unit fixed here, so the code that writes and reads it must
	 * agree on one.
	 */
	private int Runtime;
	private String CreatedDate;
	private String UpdatedDate;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getModelId() {
		return ModelId;
	}
	public void setModelId(int modelId) {
		ModelId = modelId;
	}
	public int getRecordId() {
		return RecordId;
	}
	public void setRecordId(int recordId) {
		RecordId = recordId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getRuntime() {
		return Runtime;
	}
	public void setRuntime(int runtime) {
		Runtime = runtime;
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
