/*
 * Holder for a user's profile: its id and UserId, an int Sex, Mediname, weight and height,
 * address, email, mobile phone, postal code, birthday and an avatar path, each with a plain getter
 * and setter.
 */
package com.garberia.medixpubhd.record.entity;

public class MX_Record_UserMsg {
	private int _id;
	private int UserId;
	/**
	 * Sex is a bare int; nothing here fixes which values mean what.
	 */
	private int Sex;
	private String Mediname;
	/**
	 * Weight and Height are strings, so whatever unit or format the caller uses is kept as text
	 * and never checked as a number.
	 */
	private String Weight;
	private String Height;
	private String Address;
	private String Email;
	private String Mobile_phone;
	private String Postalcode;
	/**
	 * Birthday is a plain string with no date parsing.
	 */
	private String Birthday;
	private String AvatarPath;

	/**
	 * Leaves every string null and both ints 0.
	 */
	public MX_Record_UserMsg() {
	}

	/**
	 * Sets only the avatar path; every other field keeps its default of null or 0, so this builds
	 * a partial object carrying just that path.
	 */
	public MX_Record_UserMsg(String avatarPath) {
		AvatarPath = avatarPath;
	}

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
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getMediname() {
		return Mediname;
	}
	public void setMediname(String mediname) {
		Mediname = mediname;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		Height = height;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getMobile_phone() {
		return Mobile_phone;
	}
	public void setMobile_phone(String mobile_phone) {
		Mobile_phone = mobile_phone;
	}
	public String getPostalcode() {
		return Postalcode;
	}
	public void setPostalcode(String postalcode) {
		Postalcode = postalcode;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getAvatarPath() {
		return AvatarPath;
	}
	public void setAvatarPath(String avatarPath) {
		AvatarPath = avatarPath;
	}
}
