/*
 * Holds the state of a record being edited: the daily record, the photo and audio lists split into
 * saved, deleted and temporary, the record user, and the score and content. It extends UserConfig.
 * Every list is null until its setter or reSetting runs, and the getters return the stored list
 * itself, so callers that add to it change this shared state directly. reSetting returns the
 * score, content and six lists to a blank start but leaves the daily record and the user
 * unchanged.
 */
package com.garberia.medixpubhd.record.utils;

import com.garberia.medixpubhd.record.entity.MX_Record_Audio;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.entity.MX_Record_Photo;
import com.garberia.medixpubhd.record.entity.MX_Record_User;
import com.garberia.medixpubhd.user.utils.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class RecordConfig extends UserConfig {
	//记录页面对象
	private MX_Record_Daily recordDaily;
	
	//保存的图片、删除的图片和临时图片列表
	private List<MX_Record_Photo> saveRecord_Photos;
	private List<MX_Record_Photo> deleteRecord_Photos;
	private List<MX_Record_Photo> tempRecord_Photos;
	
	//保存的语音、删除的语音和临时语音列表
	private List<MX_Record_Audio> saveRecord_Audios;
	private List<MX_Record_Audio> deleteRecord_Audios;
	private List<MX_Record_Audio> tempRecord_Audios;
	
	//记录的用户对象
	private MX_Record_User record_User;
	
	//记录的心情值和内容
	private int score;
	private String content;
	
	
	/**
	 * Returns the same list object that is stored here, not a copy.
	 */
	public List<MX_Record_Photo> getSaveRecord_Photos() {
		return saveRecord_Photos;
	}
	/**
	 * Replaces the stored reference; the list passed in becomes the one every later getter
	 * returns.
	 */
	public void setSaveRecord_Photos(List<MX_Record_Photo> saveRecord_Photos) {
		this.saveRecord_Photos = saveRecord_Photos;
	}
	public List<MX_Record_Photo> getDeleteRecord_Photos() {
		return deleteRecord_Photos;
	}
	public void setDeleteRecord_Photos(List<MX_Record_Photo> deleteRecord_Photos) {
		this.deleteRecord_Photos = deleteRecord_Photos;
	}
	public List<MX_Record_Photo> getTempRecord_Photos() {
		return tempRecord_Photos;
	}
	public void setTempRecord_Photos(List<MX_Record_Photo> tempRecord_Photos) {
		this.tempRecord_Photos = tempRecord_Photos;
	}
	public List<MX_Record_Audio> getSaveRecord_Audios() {
		return saveRecord_Audios;
	}
	public void setSaveRecord_Audios(List<MX_Record_Audio> saveRecord_Audios) {
		this.saveRecord_Audios = saveRecord_Audios;
	}
	public List<MX_Record_Audio> getDeleteRecord_Audios() {
		return deleteRecord_Audios;
	}
	public void setDeleteRecord_Audios(List<MX_Record_Audio> deleteRecord_Audios) {
		this.deleteRecord_Audios = deleteRecord_Audios;
	}
	public List<MX_Record_Audio> getTempRecord_Audios() {
		return tempRecord_Audios;
	}
	public void setTempRecord_Audios(List<MX_Record_Audio> tempRecord_Audios) {
		this.tempRecord_Audios = tempRecord_Audios;
	}
	public MX_Record_Daily getRecordDaily() {
		return recordDaily;
	}
	public void setRecordDaily(MX_Record_Daily recordDaily) {
		this.recordDaily = recordDaily;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * The score is 0 before any setter or reSetting call, because that is the int default, and -1
	 * after reSetting.
	 */
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * Assigns new lists rather than clearing the old ones, so lists handed out earlier keep their
	 * contents and are no longer connected to this object.
	 */
	public void reSetting(){
		score=-1;
		content="";
		saveRecord_Audios=new ArrayList<MX_Record_Audio>();
		deleteRecord_Audios=new ArrayList<MX_Record_Audio>();
		tempRecord_Audios=new ArrayList<MX_Record_Audio>();
		
		saveRecord_Photos=new ArrayList<MX_Record_Photo>();
		deleteRecord_Photos=new ArrayList<MX_Record_Photo>();
		tempRecord_Photos=new ArrayList<MX_Record_Photo>();
	}
	/**
	 * The user is set only through this setter and is left unchanged by reSetting.
	 */
	public MX_Record_User getRecord_User() {
		return record_User;
	}
	public void setRecord_User(MX_Record_User record_User) {
		this.record_User = record_User;
	}
	
}
