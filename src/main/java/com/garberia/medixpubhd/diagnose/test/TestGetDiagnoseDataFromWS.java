/*
 * Tests that call the diagnosis web service through DiagnoseWS_Util and only log what comes back.
 * One test fetches a single disease by id. The other builds a symptom JSON array, queries diseases
 * by symptoms, and parses the reply with callback_GetDiseasesBySymptoms.
 */
package com.garberia.medixpubhd.diagnose.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.garberia.medixpubhd.diagnose.dao.DiagnoseWS_Util;
import com.garberia.medixpubhd.diagnose.entity.Disease;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestGetDiagnoseDataFromWS extends AndroidTestCase{
	
	/** 
	 *  获取疾病
	 * @throws Exception
	 */
	public void testGetDisease() throws Exception {
		
		int disease_id = 1001;
		String resultStr = DiagnoseWS_Util.GetDiseaseFromWS(disease_id);
		
        DiagnoseWS_Util.getDisease(resultStr);
        
	}
	
	/** 
	 *  根据症状查询疾病
	 * @throws Exception
	 */
	public void testGetDiseasesBySymptoms() throws Exception {
		
		// body_area_id,symptom_id,
		JSONArray jsonArray = new JSONArray();
		// Each symptom is an object that pairs a body area id with a symptom id. Here there is a
		// single one, body area 2 with symptom 1, stored at index 0.
		JSONObject symptomObj =  new JSONObject();
		symptomObj.put("body_area_id",2);
		symptomObj.put("symptom_id",1);
		JSONObject symptomObjs[]= {symptomObj};
		for (int i = 0; i < symptomObjs.length; i++) {
			jsonArray.put(i, symptomObjs[i]);
		}
		
		Log.v("test",	"_jsonArray:"+jsonArray);

		String gender = "f";
		
		String resultStr = DiagnoseWS_Util.GetDiseasesBySymptomsFromWS(jsonArray, gender, 1, 1);
		
		List<Disease> diseases = callback_GetDiseasesBySymptoms(resultStr);
        Log.v("test",	"_diseases:"+diseases);
	}
	/**
	 * Returns null when the reply has no data key. Otherwise it returns
	 * DiagnoseWS_Util.getDiseaseList's result for the data object. get throws JSONException if
	 * ret, msg or err_code is missing, while the paging keys are read only when present.
	 */
	public List<Disease> callback_GetDiseasesBySymptoms(String resultStr) throws JSONException {
		List<Disease> diseaseList = null;
		JSONObject result = new JSONObject(resultStr);

		// result
		result.get("ret");
		result.get("msg");
		result.get("err_code");

		if (result.has("data")) { // result
			JSONObject temp = result.getJSONObject("data");
			diseaseList = DiagnoseWS_Util.getDiseaseList(temp);
			
			//获取分页数据
			if (temp.has("next_cursor")) {
				temp.get("next_cursor");
			}
			if (temp.has("previous_cursor")) {
				temp.get("previous_cursor");
			}
			if (temp.has("total_number")) {
				temp.get("total_number");
			}

		}
		return diseaseList;
	}
	
	
	
	
	
}
