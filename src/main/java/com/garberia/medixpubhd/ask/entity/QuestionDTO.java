/*
 * Serializable holder for one question: its id, title and text, the asker's username, nickname and
 * user id, an answer string, and created and updated date strings. Each field has a plain getter
 * and setter with no checks.
 */
package com.garberia.medixpubhd.ask.entity;

import java.io.Serializable;

public class QuestionDTO implements Serializable {
	private int id;
	private String title;
	private String content;
	private String username;
	private String nickname;
	/**
	 * A single answer string rather than a list of AnswerDTO objects; nothing in either class
	 * links the two.
	 */
	private String answer;
	private int user_id;
	/**
	 * Dates stay as strings in the caller's format and are never parsed here.
	 */
	private String created_date;
	private String updated_date;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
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
