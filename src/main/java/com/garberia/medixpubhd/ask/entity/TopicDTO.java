/*
 * Serializable holder for a topic's id, name, image string and created and updated dates, with
 * plain accessors and no checks.
 */
package com.garberia.medixpubhd.ask.entity;

import java.io.Serializable;

public class TopicDTO implements Serializable {
	private int id;
	private String name;
	private String img;
	/**
	 * These date fields use camelCase names, unlike the DTOs beside this one, so bean-style tools
	 * see createdDate rather than created_date.
	 */
	private String createdDate;
	private String updatedDate;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getUpdatedDate() {
		return updatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
