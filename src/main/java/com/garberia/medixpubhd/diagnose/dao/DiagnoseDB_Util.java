/*
 * Static helpers that copy the current row of an Android Cursor into BodyArea, ChiefComplaint,
 * Disease and Favority objects. Each column is looked up by name from a fixed index in a
 * MXDiagnose_SetData name array. None of the helpers move the cursor, so the caller must position
 * it on a row first. A separate helper overwrites a complaint's body-area name by matching its id
 * against a list of areas.
 */
package com.garberia.medixpubhd.diagnose.dao;

import android.database.Cursor;

import com.garberia.medixpubhd.diagnose.entity.BodyArea;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.diagnose.entity.Favority;

import java.util.List;

public class DiagnoseDB_Util {

	/**
	 *set 对象   cursor
	 */
	public static BodyArea getDataFromCursorBodyArea(BodyArea _bodyArea,Cursor cursor ){
		// The incoming _bodyArea argument is replaced by a new object here, so the caller's
		// instance is never filled; only the returned object carries the row.
		_bodyArea = new BodyArea();
		
		// Indices 0 to 5 of IM_BODYAREA_COLUMNNAMES must each name a column present in the cursor.
		// getColumnIndexOrThrow throws IllegalArgumentException for a missing name instead of
		// returning -1.
		_bodyArea.setNearby(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_BODYAREA_COLUMNNAMES[0]))  );
		_bodyArea.setHexColor(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_BODYAREA_COLUMNNAMES[1]))  );
		_bodyArea.setBa_id(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_BODYAREA_COLUMNNAMES[2])));
		_bodyArea.setBa_Name(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_BODYAREA_COLUMNNAMES[3]))  );
		_bodyArea.setIsFront(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_BODYAREA_COLUMNNAMES[4])));
		_bodyArea.setIsBack(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_BODYAREA_COLUMNNAMES[5])));
		
		
		return _bodyArea;
	}
	
	/**
	 *set 对象   cursor
	 */
	public static ChiefComplaint getSecondDataFromCursor(Cursor cursor ){
		// Reads thirteen columns, indices 0 to 12 of IM_CHIEFCOMPLAINT_COLUMNNAMES, mixing the
		// body-area link, sex and common flags, the complaint name and four long text fields.
		ChiefComplaint chiefComplaint = new ChiefComplaint();
		chiefComplaint.setBodyAreaId(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[0])));
		chiefComplaint.setChiefComplaintId(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[1])));
		chiefComplaint.setIsMale(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[2])));
		chiefComplaint.setIsFemale(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[3])));
		chiefComplaint.setIsCommon(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[4])));
		chiefComplaint.setCc_id(cursor.getInt(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[5])));
		chiefComplaint.setCc_Name(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[6]))  );
		// This name comes straight from the row; setBodyAreaNameFromBodyArea can later overwrite
		// it from a BodyArea list.
		chiefComplaint.setBodyAreaName(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[7]))  );
		
		chiefComplaint.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[8])  ));
		chiefComplaint.setPathogeny(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[9])  ));
		chiefComplaint.setExamination(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[10])  ));
		chiefComplaint.setDifferentiation(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[11])  ));
		chiefComplaint.setTreatment(cursor.getString(cursor.getColumnIndexOrThrow(MXDiagnose_SetData.IM_CHIEFCOMPLAINT_COLUMNNAMES[12])  ));
		
		return chiefComplaint;
	}
	

	/**
	 * 通过listBodyArea  设置 chiefComplaint.setBodyAreaName
	 */
	public static ChiefComplaint setBodyAreaNameFromBodyArea(
			ChiefComplaint chiefComplaint, List<BodyArea> listBodyArea) {
		// The loop does not stop at the first match, so with duplicate ids the last matching
		// area's name wins. With no match or an empty list the name stays as it was. The same
		// complaint object is changed in place and returned.
		for (BodyArea area : listBodyArea) {
			if(area.getBa_id()==chiefComplaint.getBodyAreaId()){
				chiefComplaint.setBodyAreaName(area.getBa_Name());
			}
		}
		return chiefComplaint;
	}
	
	
	/**
	 * Unlike the two readers above, this one uses getColumnIndex, which returns -1 rather than
	 * throwing when a name from MX_DISEASE_COLUMNNAMES is absent. Seventeen columns are read,
	 * indices 0 to 16.
	 */
	public static Disease getDiseaseCursor(Cursor cursor) {
		 Disease disease = new  Disease();
		 disease.setPathogeny(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[0])));
		 disease.setUpdatedDate(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[1])));
		 disease.setCreatedDate(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[2])));
		 disease.setTreatment(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[3])));
		 disease.setComplication(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[4])));
		 disease.setProphylaxis(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[5])));
		 disease.set_id(cursor.getInt(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[6])));
		 disease.setExamination(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[7])));
		 disease.setSymptom(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[8])));
		 disease.setDescription(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[9])));
		 // IsAdult, IsPeds and IsCommon are stored as ints here, while the JSON parser turns the
		 // first two from booleans into 1 or 0.
		 disease.setIsAdult(cursor.getInt(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[10])));
		 disease.setIsPeds(cursor.getInt(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[11])));
		 disease.setIsCommon(cursor.getInt(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[12])));
		 disease.setKeyword(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[13])));
		 disease.setName(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[14])));
		 disease.setDifferentiation(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[15])));
		 disease.setDepartment(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_DISEASE_COLUMNNAMES[16])));
		 return disease;
	}

	/**
	 * 设置一个收藏项目
	 * @param cursor
	 * @return
	 */
	public static Favority getFavorityCursor(Cursor cursor) {
		 // Reads four columns, indices 0 to 3 of MX_FAVORITES_COLUMNNAMES: id, name and the two
		 // date strings.
		 Favority favority = new Favority();
		 favority.set_id(cursor.getInt(cursor.getColumnIndex(MXDiagnose_SetData.MX_FAVORITES_COLUMNNAMES[0])));
		 favority.setName(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_FAVORITES_COLUMNNAMES[1])));
		 favority.setUpdatedDate(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_FAVORITES_COLUMNNAMES[2])));
		 favority.setCreatedDate(cursor.getString(cursor.getColumnIndex(MXDiagnose_SetData.MX_FAVORITES_COLUMNNAMES[3])));
		 return favority;
	}
	
}
