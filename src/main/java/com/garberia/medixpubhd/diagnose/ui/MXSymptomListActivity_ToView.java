/*
 * Queries chief complaints for the body model's sex flag and the given body-area ids. It groups
 * consecutive rows by body area into an insertion-ordered map and shows them in an expandable list
 * inside parentView. The constructor fixes the order of steps: DB helper, then Config, then the
 * list view lookup, and only then the query, because refreshList needs both the list view and
 * config. Checkbox state is rebuilt on each refresh by writing previously chosen complaints from
 * Config into the adapter's selection map. The static isClickMore flag on MXSymptomListAdapter is
 * shared with the adapter: it is set true on construction and false on any group expansion.
 */
package com.garberia.medixpubhd.diagnose.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.adapter.MXSymptomListAdapter;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseDB_Util;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.myview.MyBodyModelView;
import com.garberia.medixpubhd.util.TitleBarUtil_byView;
import com.garberia.medixpubhd.util.config.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导式录入<br></br>
 * 主诉列表，已选中的症状从config中恢复
 */
public class MXSymptomListActivity_ToView implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupExpandListener {

	private MXSymptomListAdapter adapter;
	private Activity context = null;
	private Config config;
	private ExpandableListView expandableListView;
	private Map<String, List<ChiefComplaint>> list;
	/**
	 * Position of the group last expanded; starts at 0 to match the group refreshList opens first.
	 */
	private int groupId = 0;
	private Bundle bundle;
	private String ba_ids;
	private View parentView;
	private MXDiagnose_DBHelper dbHelper;
	public static int tag = 0;

	public MXSymptomListActivity_ToView(Activity context, String _ba_ids, View parentView) {
		this.context = context;
		this.ba_ids = _ba_ids;
		Log.v("test", "_ba_ids:" + _ba_ids);
		this.parentView = parentView;
		// Set before any list work; onGroupExpand clears it on every expansion.
		MXSymptomListAdapter.isClickMore = true;
		init();
		this.config = (Config) context.getApplicationContext();
		loadView();
		getData();
	}

	private void init() {

		dbHelper = MXDiagnose_DBHelper.getInstance(context);
	}

	/**
	 * 查询列表
	 */
	private void getData() {
		Log.v("test", "_getData:");
		// A null cursor leaves list null and skips refreshList, so no adapter is attached to the
		// list view.
		Cursor cursor = dbHelper.findByConditionGroupByChiefComplaint(MyBodyModelView.isMale, ba_ids);
		if (cursor != null) {
			List<ChiefComplaint> chiefComplaints = new ArrayList<ChiefComplaint>();
			while (cursor.moveToNext()) {
				ChiefComplaint chiefComplaint = DiagnoseDB_Util.getSecondDataFromCursor(cursor);
				chiefComplaints.add(chiefComplaint);
			}
			cursor.close();
			// Rows must arrive with equal body-area ids next to each other, because grouping only
			// compares each row with the one before it.
			Map<String, List<ChiefComplaint>> symptoms = getSortMapFromList(chiefComplaints);
			this.list = symptoms;
			refreshList();
		}
	}

	/**
	 * 分组
	 * 
	 * @param chiefComplaints
	 * @return
	 */
	public Map<String, List<ChiefComplaint>> getSortMapFromList(List<ChiefComplaint> chiefComplaints) {
		// Groups runs of equal body-area id, keyed by body-area name. Trace ids [1,1,2] with rows
		// a,b,c: i=0 starts [a]; i=1 matches and adds b; i=2 differs, so area 1's name gets [a,b]
		// and a new list [c] starts; after the loop area 2's name gets [c]. Empty input returns an
		// empty map, and two runs sharing a name keep only the later list.
		List<ChiefComplaint> comlist = null;
		Map<String, List<ChiefComplaint>> symptoms = new LinkedHashMap<String, List<ChiefComplaint>>();
		for (int i = 0; i < chiefComplaints.size(); i++) {
			if (i - 1 > -1) {
				if (chiefComplaints.get(i).getBodyAreaId() == chiefComplaints.get(i - 1).getBodyAreaId()) {
					if (comlist == null)
						comlist = new ArrayList<ChiefComplaint>();
					comlist.add(chiefComplaints.get(i));
					// Stores the final run early; the put after the loop then stores the same list
					// under the same key again.
					if (i == chiefComplaints.size() - 1) {
						symptoms.put(chiefComplaints.get(i).getBodyAreaName(), comlist);
					}
				} else {
					symptoms.put(chiefComplaints.get(i - 1).getBodyAreaName(), comlist);
					comlist = new ArrayList<ChiefComplaint>();
					comlist.add(chiefComplaints.get(i));
				}
			} else {
				if (comlist == null)
					comlist = new ArrayList<ChiefComplaint>();
				comlist.add(chiefComplaints.get(i));
			}
		}
		// 最后一组
		if (comlist != null) {
			symptoms.put(chiefComplaints.get(chiefComplaints.size() - 1).getBodyAreaName(), comlist);
		}
		return symptoms;
	}

	private void loadView() {
		this.expandableListView = (ExpandableListView) this.parentView.findViewById(android.R.id.list);
		this.expandableListView.setOnChildClickListener(this);
		this.expandableListView.setOnGroupExpandListener(this);

	}

	/**
	 * The popup window argument is not used; only the centre title text inside parentView is set.
	 */
	public void initTitlebar(final PopupWindow pw) {
		TitleBarUtil_byView.getTitle_tv_center(parentView, R.string.title_tv_symptom);
	}

	/**
	 * Only logs; returning true marks the click as handled, so the list view does no default
	 * handling of it.
	 */
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Log.e("test", "onChildClick \tgroupPosition" + groupPosition + "\tchildPosition:" + childPosition);
		return true;
	}

	public void onGroupExpand(int groupPosition) {

		// Collapses the previously expanded group, so opening one group closes the other.
		if (groupPosition != this.groupId)
			this.expandableListView.collapseGroup(this.groupId);
		this.groupId = groupPosition;
		MXSymptomListAdapter.isClickMore = false;
	}

	public void refreshList() {
		Log.v("test", "_refreshList1:");
		// A new adapter is built on every refresh, so earlier adapter state is not carried over
		// and selection is rebuilt below from Config.
		this.adapter = new MXSymptomListAdapter(context, config);
		if (this.list != null) {
			Log.v("test", "_refreshList:2");
			this.adapter.setList(this.list);
			MXSymptomListAdapter.whichActivity = MXSymptomListAdapter.IMSYMPTOMLISTACTIVITY;
			this.expandableListView.setGroupIndicator(null);
			this.expandableListView.setAdapter(this.adapter);
			this.expandableListView.expandGroup(0);

			Map<String, Boolean> isSelected = this.adapter.getIsSelected();

			Log.v("test", "_isSelected:" + isSelected);
			Map<String, List<ChiefComplaint>> symptomCheckObjs = config.getSymptomCheckObjs();
			Log.v("test", "_symptomCheckObjs:" + symptomCheckObjs);
			if (symptomCheckObjs != null) {
				for (Map.Entry<String, List<ChiefComplaint>> entry : symptomCheckObjs.entrySet()) {
					List<ChiefComplaint> val = entry.getValue();
					for (ChiefComplaint checkObj : val) {
						// Selection keys join body-area id and complaint id with an underscore,
						// e.g. area 3 and complaint 12 give "3_12".
						isSelected.put(checkObj.getBodyAreaId() + "_" + checkObj.getCc_id(), true);
					}
				}
			}

		}
	}

	public String getBa_ids() {
		return ba_ids;
	}

	public void setBa_ids(String ba_ids) {
		this.ba_ids = ba_ids;
	}

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

}
