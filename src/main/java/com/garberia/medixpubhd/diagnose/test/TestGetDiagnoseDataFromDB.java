/*
 * Instrumentation tests that get the diagnosis database helper singleton and run queries on body
 * areas, chief complaints, history diseases and favorites. Each cursor row is mapped to an entity
 * through DiagnoseDB_Util, and the resulting list is logged under the tag "test". One test instead
 * parses a JSON sample stored as a string resource. Each test overwrites the shared dbHelper and
 * cursor fields before it uses them, so nothing carries from one test to the next. Nothing is
 * asserted, so a test fails only if one of its calls throws.
 */
package com.garberia.medixpubhd.diagnose.test;

import android.database.Cursor;
import android.test.AndroidTestCase;
import android.util.Log;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseDB_Util;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseWS_Util;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.BodyArea;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.diagnose.entity.Favority;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestGetDiagnoseDataFromDB extends AndroidTestCase{
	/**
	 * Each test reassigns this field from getInstance, except testGetFirst, which uses a local
	 * variable of the same name.
	 */
	private MXDiagnose_DBHelper dbHelper;
	/**
	 * Holds the cursor from the most recent query in any test. No test closes it.
	 */
	private Cursor cursor;

	/** 
	 * 获取人体各部位
	 * @throws Exception
	 */
	public void testGetBodyAreasFromDB() throws Exception {
		List<BodyArea> _bodyAreas = new ArrayList<BodyArea>();
		
		dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 
		cursor = dbHelper.findToTableAndOrderBy("MX_Diagnose_BodyArea","_id",true);
        while (cursor.moveToNext()) { 
        	
        }
        Log.v("test","_bodyAreas:"+_bodyAreas);
	}
	
	/** 
	 * 获取主诉列表
	 * @throws Exception
	 */
	public void testGetChiefComplaint() throws Exception {
		List<ChiefComplaint> _chiefComplaints = new ArrayList<ChiefComplaint>();
		
		dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 
		cursor = dbHelper.findToTableAndOrderBy("MX_Diagnose_ChiefComplaint","_id",true);
        while (cursor.moveToNext()) { 
        	
        }
        Log.v("test","_chiefComplaints:"+_chiefComplaints);
	}
	
	/** 
	 * 第一级数据、BodyAreaList
	 * @throws Exception
	 */
	public void testGetFirst() throws Exception {
		
		// This local variable shadows the field, so the field keeps whatever an earlier test
		// stored in it.
		MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 
		
		boolean IsFront=true;
		List<BodyArea> bodyAreas = new ArrayList<BodyArea>();
		// Queries the body areas grouped for the front side. Each row goes to
		// getDataFromCursorBodyArea, which receives null and returns the entity that gets added.
		cursor = dbHelper.findByConditionGroupByBodyArea(IsFront);
		while (cursor.moveToNext()) { 
			BodyArea bodyArea = null;
			bodyArea =  DiagnoseDB_Util.getDataFromCursorBodyArea(bodyArea, cursor);
			bodyAreas.add(bodyArea);
		}
        Log.v("test","bodyAreas:"+bodyAreas);
	}
	
	
	
	
	/** 
	 * 第二级数据、Chief_complaintList
	 * @throws Exception
	 */
	public void testGetSecond() throws Exception {
		dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 
		
		boolean IsMale = true;
		// The body-area ids are passed as a single comma-separated string, not as a list.
		String ba_ids = "1,2,3,4";
		
		List<ChiefComplaint> _chiefComplaints = new ArrayList<ChiefComplaint>();
		cursor = dbHelper.findByConditionGroupByChiefComplaint(IsMale,ba_ids);
		while (cursor.moveToNext()) { 
			_chiefComplaints.add(DiagnoseDB_Util.getSecondDataFromCursor(cursor));
		}
		Log.v("test","_chiefComplaints:"+_chiefComplaints);
}
	/** 
	 * 疾病列表
	 * @throws Exception
	 */
	public void testGetDisease() throws Exception {
		
		dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 
		List<Disease> diseases = new ArrayList<Disease>();
		// Reads the whole history-disease table, with no ordering column.
		cursor = dbHelper.findToTableAndOrderBy("MX_Diagnose_History_Disease",null,false);
		while (cursor.moveToNext()) { 
			diseases.add(DiagnoseDB_Util.getDiseaseCursor(cursor));
		}
		Log.v("test","diseases:"+diseases);
}
	/** 
	 * 收藏列表
	 * @throws Exception
	 */
	public void testGetFavorites() throws Exception {
		
		dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 
		List<Favority> favorities = new ArrayList<Favority>();
		
		String[] columnNames = new String[]{"Name"};
		String[] values = new String[]{"1"};
		// Seeds a favorite row whose Name column is "1" before the table is read below.
		dbHelper.addDataToDB("MX_Diagnose_Favority",columnNames,values);
		
		cursor = dbHelper.findToTableAndOrderBy("MX_Diagnose_Favority",null,false);
		
		while (cursor.moveToNext()) { 
			favorities.add(DiagnoseDB_Util.getFavorityCursor(cursor));
		}
		Log.v("test","favorities:"+favorities);
	}
	
	
	/** 
	 * 获取表的列名
	 * @throws Exception
	 */
	public void testGetTableColumnName() throws Exception {
		
		dbHelper = MXDiagnose_DBHelper.getInstance(getContext()); 

		cursor = dbHelper.findToTableAndOrderBy("MX_Diagnose_Favority",null,false);
		// moveToFirst returns false on an empty result, so column names are logged only when at
		// least one row exists.
		if( cursor.moveToFirst() )
		Log.v("test","_:"+MXDiagnose_DBHelper.getDB_columnNamesToLog(cursor));
		
	}
	
	/** 
	 * 测试Disease的JSON格式的读取
	 * @throws Exception
	 */
	public void testGetDiseaseJsonFormat() throws Exception {
		// The sample reply comes from a string resource, not the web service, so parsing can be
		// checked with no network.
		String s = getContext().getResources().getString(R.string.json_format_disease);
		JSONObject result = new JSONObject(s);
		
		// result
		result.get("ret");
		// JSONObject.get throws JSONException for a missing key. These calls therefore only check
		// that ret, msg and err_code are present, and they discard the values.
		result.get("msg");
		result.get("err_code");

		// Without a data object, both the disease list and the paging keys are skipped.
		if (result.has("data")) { // result
			JSONObject temp = result.getJSONObject("data");

			if (temp.has("diseases")) { // data

				JSONArray diseases = temp.getJSONArray("diseases");
				// Each array element is converted by DiagnoseWS_Util.getDiseaseJSONObject and
				// logged one by one.
				for (int i = 0; i < diseases.length(); i++) {
					JSONObject disease = diseases.getJSONObject(i);
					Disease _disease = DiagnoseWS_Util.getDiseaseJSONObject(disease);
					Log.v("test","disease:"+_disease);
				}
			}
			//获取分页数据
			temp.get("next_cursor");
			// Unlike the web-service callback, these paging keys are read with no has() guard, so
			// a sample that lacks one makes the test throw.
			temp.get("previous_cursor");
			temp.get("total_number");
		}
		
	}
	
	
	
}
