/*
 * Shows the user's chosen symptoms grouped under body area names, with a delete button on each
 * symptom row. setList flattens a map into parentList (its keys) and childList (copies of its
 * lists), in key order, and these two index-aligned lists drive every count and view, so setList
 * must run before the list is shown. A delete click removes the symptom from the map kept in
 * Config, rebuilds the lists from that map, redraws, stores the map back in Config and asks Config
 * to refresh with code 2. getSortMapFromList builds such a map from a flat list ordered by body
 * area.
 */
package com.garberia.medixpubhd.diagnose.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.util.ViewHolder;
import com.garberia.medixpubhd.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的症状列表
 * 
 */
public class MXMySymptomListAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds the map last given to setList; parentList and childList are derived from it, and index
	 * i of one matches index i of the other.
	 */
	private Map<String, List<ChiefComplaint>> list;
	private LayoutInflater mInflater;
	private Context mContext;
	private List<String> parentList;
	private List<List<ChiefComplaint>> childList;
	private Config config;

	public MXMySymptomListAdapter(Context c, Config config) {
		super();
		mContext = c;
		// The field is taken from the application context cast to Config, not from the config
		// argument.
		this.config = (Config) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return this.childList.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return this.childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout ll = null;
		return getDeleteItem(groupPosition, childPosition, convertView, parent, ll);
	}

	private LinearLayout getDeleteItem(final int groupPosition,
			final int childPosition, View convertView, ViewGroup parent,
			LinearLayout ll) {
		// Final so the delete listener below can capture the exact symptom this row shows.
		final ChiefComplaint gad = this.childList.get(
				groupPosition).get(childPosition);
		final ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			ll = (LinearLayout) mInflater.inflate(R.layout.expandablelist_item,
					parent, false);
		} else {
			ll = (LinearLayout) convertView;
		}
		viewHolder.cb = (CheckBox) ll.findViewById(R.id.cb_multi_id);
		viewHolder.ll = (LinearLayout) ll.findViewById(R.id.ll_multi_id);
		viewHolder.tv1 = (TextView) ll.findViewById(R.id.item_tv);
		viewHolder.tv2 = (TextView) ll.findViewById(R.id.item_tv2);
		viewHolder.rightmg = (ImageView) ll.findViewById(R.id.item_right_img);
		viewHolder.rightmg.setVisibility(View.GONE);
		viewHolder.rightIBtn = (ImageView) ll.findViewById(R.id.iv_clean_id);

		viewHolder.tv2.setText(gad.getCc_Name());
		viewHolder.tv2.setVisibility(View.VISIBLE);
		viewHolder.tv1.setVisibility(View.GONE);

		viewHolder.rightIBtn.setVisibility(View.VISIBLE);
		viewHolder.rightIBtn.setImageResource(R.drawable.icon_listitem_delete);
		viewHolder.rightIBtn.setContentDescription("删除");
		viewHolder.rightIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Config config = (Config) mContext.getApplicationContext();

				ViewHolder tag = (ViewHolder) v.getTag();
				Map<String, List<ChiefComplaint>> map = config
						.getSymptomCheckObjs();
				// Config may have no map yet, so the delete path works on an empty one.
				if (map==null) {
					map=new HashMap<String,List<ChiefComplaint>>();
				}
				// If the group key is missing, an empty list is stored under it so the steps below
				// can run on it.
				List<ChiefComplaint> chiefComplaints = map.get(parentList.get(groupPosition));
				if (chiefComplaints==null) {
					chiefComplaints=new ArrayList<ChiefComplaint>();
					map.put(parentList.get(groupPosition), chiefComplaints);
				}
				// List.remove(Object) drops the first element that is equal to this one, using
				// ChiefComplaint's equals.
				chiefComplaints.remove(gad);
				// A group left empty is removed from the map, so its header disappears after the
				// rebuild.
				if (chiefComplaints.size() == 0) {
					Log.v("test", "before symptomCheckObjs.size():"+map.size());
					map.remove(parentList.get(groupPosition));
					Log.v("test", "after symptomCheckObjs.size():"+map.size());
				} else {
					map.put(parentList.get(groupPosition), chiefComplaints);
				}

				// The lists are rebuilt before notifyDataSetChanged, so the redraw indexes the
				// updated groups.
				setList(map);
				MXMySymptomListAdapter.this.notifyDataSetChanged();
				config.setSymptomCheckObjs(map);
				// 通过config来刷新
				config.flushMySymptomListHandler(2);
				

			}
		});
		// The holder is stored as the row's tag on every bind.
		ll.setTag(viewHolder);

		// Within a group with several rows, the first gets the top background, the last the bottom
		// one and the others the middle one; a group with a single row gets the standalone
		// background.
		if (childList.get(groupPosition).size() > 1) {
			if (childPosition == 0) {
				ll.setBackgroundResource(R.drawable.listitem_top_bg);
			} else if ( childPosition == (childList.get(groupPosition)
							.size() - 1)) {
				ll.setBackgroundResource(R.drawable.listitem_bottom_bg);
			} else {
				ll.setBackgroundResource(R.drawable.listitem_middle_bg);
			}
		} else {
			ll.setBackgroundResource(R.drawable.listview_bg);
		}

		return ll;
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Headers show only the body area name in item_tv3, left-aligned; the other text and the
		// arrow are hidden.
		LinearLayout ll = null;
		if (convertView == null) {
			ll = (LinearLayout) mInflater.inflate(R.layout.expandablelist_item,
					parent, false);
		} else {
			ll = (LinearLayout) convertView;
		}

		TextView name = (TextView) ll.findViewById(R.id.item_tv);
		TextView name3 = (TextView) ll.findViewById(R.id.item_tv3);
		ImageView nameRightImg = (ImageView) ll
				.findViewById(R.id.item_right_img);

		name3.setVisibility(View.VISIBLE);
		name.setVisibility(View.GONE);
		nameRightImg.setVisibility(View.GONE);
		name3.setText(parentList.get(groupPosition));

		name3.setGravity(Gravity.LEFT);// 左
		ll.setBackgroundResource(R.drawable.expandlistitem_nostroke_bg);
		return ll;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	public static final int IMSYMPTOMSEARCHACTIVITY = 1;
	public static final int IMSYMPTOMLISTACTIVITY = 2;
	public static int whichActivity;

	/**
	 * 将检索出来的数据转换成Map,Key为bodyAreaName
	 * 
	 * @param chiiefComplaints查询出来的数据
	 * @return 以有序的Key存放的ChiefComplaint集合
	 */
	public static Map<String, List<ChiefComplaint>> getSortMapFromList(
			List<ChiefComplaint> chiiefComplaints) {
		List<ChiefComplaint> apartChiefs = null;
		Map<String, List<ChiefComplaint>> map = new LinkedHashMap<String, List<ChiefComplaint>>();
		for (int i = 0; i < chiiefComplaints.size(); i++) {
			if (i - 1 > -1) {
				if (chiiefComplaints.get(i).getBodyAreaId() == chiiefComplaints
						.get(i - 1).getBodyAreaId()) {
					if (apartChiefs == null) {
						apartChiefs = new ArrayList<ChiefComplaint>();
					}
					apartChiefs.add(chiiefComplaints.get(i));
				} else {
					map.put(chiiefComplaints.get(i - 1).getBodyAreaName(),
							apartChiefs);
					apartChiefs = new ArrayList<ChiefComplaint>();
					apartChiefs.add(chiiefComplaints.get(i));
				}
			} else {
				if (apartChiefs == null) {
					apartChiefs = new ArrayList<ChiefComplaint>();
				}
				apartChiefs.add(chiiefComplaints.get(i));
			}
		}
		// 最后一组部位也要放入
		if (apartChiefs != null) {
			map.put(chiiefComplaints.get(chiiefComplaints.size() - 1)
					.getBodyAreaName(), apartChiefs);
		}
		return map;
	}

	public Map<String, List<ChiefComplaint>> getList() {
		return list;
	}

	public void setList(Map<String, List<ChiefComplaint>> map) {
		this.list = map;
		// The group order follows the map's iteration order, which is insertion order for the
		// LinkedHashMap built above.
		this.parentList = new ArrayList<String>(
				map.keySet());
		childList = new ArrayList<List<ChiefComplaint>>();
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			// Each child list is copied, so later changes to the map's lists show up only after
			// the next setList call.
			List<ChiefComplaint> temps = new ArrayList<ChiefComplaint>();
			Map.Entry entry = (Map.Entry) iter.next();
			List<ChiefComplaint> val = (List<ChiefComplaint>) entry.getValue();
			for (ChiefComplaint chiefComplaint : val) {
				temps.add(chiefComplaint);
			}

			childList.add(temps);
		}
	}

}
