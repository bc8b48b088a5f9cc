/*
 * Holds guided-entry data as plain mutable properties on top of TopConfig: a list of chief
 * complaints and two maps from string keys to complaint lists. The getters return the stored
 * references, so a caller that changes the returned list or map changes the held state.
 */
package com.garberia.medixpubhd.diagnose.util;

import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.util.config.TopConfig;

import java.util.List;
import java.util.Map;

public class GuidingPatientsConfig extends TopConfig {
	private List<ChiefComplaint> chiefComplaints;
	private Map<String, List<ChiefComplaint>> symptoms;

	public List<ChiefComplaint> getChiefComplaints() {
		return chiefComplaints;
	}

	public void setChiefComplaints(List<ChiefComplaint> chiefComplaints) {
		this.chiefComplaints = chiefComplaints;
	}

	public Map<String, List<ChiefComplaint>> getSymptoms() {
		return symptoms;
	}

	public void setSymptoms(Map<String, List<ChiefComplaint>> symptoms) {
		this.symptoms = symptoms;
	}

	private Map<String, List<ChiefComplaint>> symptomCheckObjs;

	public Map<String, List<ChiefComplaint>> getSymptomCheckObjs() {
		return symptomCheckObjs;
	}

	public void setSymptomCheckObjs(Map<String, List<ChiefComplaint>> symptomCheckObjs) {
		this.symptomCheckObjs = symptomCheckObjs;
	}

}
