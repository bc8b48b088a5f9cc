/*
 * Copies the row at a cursor's current position into a new TopicDTO, finding each column by name
 * from the first five entries of TopicService.ALLCOLUMNNAMES.
 */
package com.garberia.medixpubhd.ask.entity;

import android.database.Cursor;

import com.garberia.medixpubhd.ask.service.TopicService;

public class EntityUtils {
	/**
	 * 获取Topic的Cursor对象转成Topic实体类
	 */
	public static TopicDTO getTopicByCursor(Cursor c) {
		TopicDTO topic = new TopicDTO();
		// Positions 0 to 4 must name the id, created date, updated date, name and image columns in
		// that order; a missing name makes getColumnIndexOrThrow throw IllegalArgumentException.
		String[] allColumnNames = TopicService.ALLCOLUMNNAMES;
		topic.setId(c.getInt(c.getColumnIndexOrThrow(allColumnNames[0])));
		topic.setCreatedDate(c.getString(c.getColumnIndexOrThrow(allColumnNames[1])));
		topic.setUpdatedDate(c.getString(c.getColumnIndexOrThrow(allColumnNames[2])));
		topic.setName(c.getString(c.getColumnIndexOrThrow(allColumnNames[3])));
		topic.setImg(c.getString(c.getColumnIndexOrThrow(allColumnNames[4])));
		return topic;
		
	}
}
