/*
 * Builds calls to a .NET web service and turns its JSON replies into Disease objects. The three
 * *FromWS methods pack their arguments into a name-to-value map, pass it with an operation name to
 * WebServiceUtils.callDotNetWS and return the raw reply string. getDisease parses a single-disease
 * reply by reading its "data" object. getDiseaseList reads the "diseases" array from an object the
 * caller passes in. Both hand each object to getDiseaseJSONObject.
 */
package com.garberia.medixpubhd.diagnose.dao;

import android.util.Log;

import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.util.webserviceutil.WebServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseWS_Util {

	/**
	 * 根据 JSONObject 获取疾病
	 * @param json
	 * @return
	 */
	public static Disease getDiseaseJSONObject(JSONObject json) {
		Disease disease = new Disease();
		try {
			// Each position in MX_DISEASE_JSONCOLUMNNAMES is tied to a switch case below, 0 to 17,
			// so reordering the array changes which setter gets which key. Keys absent from the
			// JSON are skipped and keep their default values.
			String[] strings = MXDiagnose_SetData.MX_DISEASE_JSONCOLUMNNAMES;
			for (int i = 0; i < strings.length; i++) {
				if(json.has(strings[i])){
					switch (i) {
					case 0:
						disease.setPathogeny(json.getString(strings[0]));
						break;
					case 1:
						disease.setUpdatedDate(json.getString(strings[1]));
						break;
					case 2:
						disease.setCreatedDate(json.getString(strings[2]));
						break;
					case 3:
						disease.setTreatment(json.getString(strings[3]));
						break;
					case 4:
						disease.setComplication(json.getString(strings[4]));
						break;
					case 5:
						disease.setProphylaxis(json.getString(strings[5]));
						break;
					case 6:
						disease.set_id(json.getInt(strings[6]));
						break;
					case 7:
						disease.setExamination(json.getString(strings[7]));
						break;
					case 8:
						disease.setSymptom(json.getString(strings[8]));
						break;
					case 9:
						disease.setDescription(json.getString(strings[9]));
						break;
					case 10:
						int IsAdult = 0;
						// A JSON boolean becomes an int flag, for example true gives 1 and false
						// leaves 0.
						if(json.getBoolean(strings[10]))IsAdult = 1;
						disease.setIsAdult(IsAdult);
						break;
					case 11:
						int IsPeds = 0;
						if(json.getBoolean(strings[11]))IsPeds = 1;
						disease.setIsPeds(IsPeds);
						break;
					case 12:
						// IsCommon is read as an int directly, not converted from a boolean like
						// cases 10 and 11.
						disease.setIsCommon(json.getInt(strings[12]));
						break;
					case 13:
						disease.setKeyword(json.getString(strings[13]));
						break;
					case 14:
						disease.setName(json.getString(strings[14]));
						break;
					case 15:
						disease.setDifferentiation(json.getString(strings[15]));
						break;
					case 16:
						// The matching number is only set from JSON; the cursor reader has no such
						// column.
						disease.setMatching_number(json.getInt(strings[16]));
						break;
					case 17:
						disease.setDepartment(json.getString(strings[17]));
						break;
					}
				}
				
			}
		} catch (Exception e) {
			// Any exception inside the loop ends it early. The disease is still returned, holding
			// only the fields set before the failing key.
			Log.e("test", "getDiseaseJSONObject_e.getMessage():"+e.getMessage());
		}
		
		return disease;
	}
	
	/**
	 * 根据 jsonresult 获取疾病信息
	 * @param jsonresult
	 * @return
	 */
	public static Disease getDisease(String jsonresult) {
		// Stays null when the reply has no "data" key or cannot be parsed.
		Disease disease =null;
		try {
			JSONObject jo = new JSONObject(jsonresult);
			// JSONObject.get throws JSONException for a missing key. A reply lacking any of "ret",
			// "msg" or "err_code" is therefore caught below and yields null, even if "data" is
			// present.
			Object ret = jo.get("ret");
			Object msg =  jo.get("msg");
			Object err_code = jo.get("err_code");
			if(jo.has("data")){
				JSONObject jsonObject = jo.getJSONObject("data");
				disease =  getDiseaseJSONObject(jsonObject);
			}
		} catch (JSONException e) {
			Log.e("test", "getDisease_e.getMessage():"+e.getMessage());
		}
		return disease;
	}
	
	

	/**
	 * 根据 data 中的 diseases 数组 获取疾病集合
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public static List<Disease> getDiseaseList(JSONObject data) throws JSONException {
		// Returned empty, not null, when "diseases" is absent. A non-object array element makes
		// getJSONObject throw to the caller. A bad field inside an element is logged and the
		// partly filled disease is kept.
		List<Disease> listDisease = new ArrayList<Disease>();
		
		//如果存在字段为diseases的属性 则进入
		if(data.has("diseases")){
			JSONArray jsonArray = data.getJSONArray("diseases");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				Disease disease = getDiseaseJSONObject(obj);
				listDisease.add(disease);
			}
		}
		return listDisease;
	
	} 
	
	
	
	/**
	 * 根据症状 获取疾病（调用 GetDiseasesBySymptoms）
	 * @param symptomsJson 症状
	 * @param gender 性别
	 * @param count 	显示数量
	 * @param page 	页数
	 * @return
	 */
    public static String GetDiseasesBySymptomsFromWS(JSONArray symptomsJson, String gender,
    		int count, int page) {
        String METHOD_NAME="GetDiseasesBySymptoms";
        
        HashMap<String, Object> PARAMS = new HashMap<String, Object>();
        // The symptom array is sent as its JSON text, not as a structured value.
        PARAMS.put("symptomsJson", symptomsJson.toString());
        PARAMS.put("gender", gender);
        PARAMS.put("count", count);
        PARAMS.put("page", page);
		Log.v("test", "PARAMS:"+PARAMS);
                
        // The reply string is returned unparsed. Its JSON still has to be decoded by the caller,
        // for example into the object passed to getDiseaseList.
        String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);
		return resultStr;
	} 
	
	
	/**
	 * @param diseaseId	疾病ID
	 * 根据疾病ID 获取疾病信息（调用 GetDisease）
	 */
    public static String GetDiseaseFromWS(Integer diseaseId) {
        String METHOD_NAME = "GetDisease";
        
        HashMap<String, Object> PARAMS = new HashMap<String, Object>();
        // diseaseId is boxed, so a null id goes into the map as null.
        PARAMS.put("diseaseId", diseaseId);
        
        String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);
		return resultStr;
	}
	
	
	
	
	/**
	 * 根据疾病名称 获取疾病（调用 GetDiseasesByName）
     * name	疾病名称
     * count	显示数量
     * page	页数
	 */
    public static String GetDiseasesByNameFromWS(String iName, int iResultNumber,
    		int iPage) {
        String METHOD_NAME = "GetDiseasesByName";
        
        HashMap<String, Object> PARAMS = new HashMap<String, Object>();
        PARAMS.put("name", iName);
        PARAMS.put("count", iResultNumber);
        PARAMS.put("page", iPage);
        
        // count and page are sent as given, with no range check on either.
        String resultStr = WebServiceUtils.callDotNetWS(METHOD_NAME, PARAMS);

		return resultStr;
	} 

}
