/*
 * Serializable holder for one answer: its id and text, the author's user id, username and
 * nickname, two boolean flags, and created and updated dates kept as strings. Each field has a
 * plain getter and setter that store or return the value with no checks or conversion.
 */
package com.garberia.medixpubhd.ask.entity;

import java.io.Serializable;

public class AnswerDTO implements Serializable {
	private int id;
	private String content;
	private int user_id;
	private String username;
	private String nickname;
	/**
	 * The boolean getters are named isIs_recommend and isIs_best because the is prefix is added to
	 * field names that already start with is_, and bean-style tools see these method names rather
	 * than the field names.
	 */
	private boolean is_recommend;
	private boolean is_best;
	/**
	 * Dates are kept as strings in whatever form the caller supplies; nothing here parses or
	 * validates them.
	 */
	private String created_date;
	private String updated_date;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public boolean isIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(boolean is_recommend) {
		this.is_recommend = is_recommend;
	}
	public boolean isIs_best() {
		return is_best;
	}
	public void setIs_best(boolean is_best) {
		this.is_best = is_best;
	}
	public String getCreated_date() {
		return created_date;
	}
	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
	public String getUpdated_date() {
		return updated_date;
	}
	public void setUpdated_date(String updated_date) {
		this.updated_date = updated_date;
	}
}
