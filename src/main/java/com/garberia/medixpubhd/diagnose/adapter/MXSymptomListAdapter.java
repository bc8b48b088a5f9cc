/*
 * Drives an expandable list of symptoms. Each group title is a key of the map passed to setList,
 * and its children are that key's ChiefComplaint list. While the static isClickMore flag is false,
 * a group shows at most six rows: five symptoms, then a load-more row at position 5. Tapping that
 * row shows all of them. Each symptom row has a check box and, when the symptom has any detail
 * text, a look icon that opens a dialog of those texts. Check changes update isSelected, keyed by
 * bodyAreaId_cc_id, and the per-group selection map kept in the application Config. Config is then
 * told to refresh unless the change came from restoring a row's state while binding it. setList
 * must run before the list draws, because parentList and childList are only filled there.
 */
package com.garberia.medixpubhd.diagnose.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.ui.MXSymptomListActivity_ToView;
import com.garberia.medixpubhd.diagnose.util.ViewHolder;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 症状列表适配器
 */
public class MXSymptomListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to reach the application Config, to inflate rows and to build the detail dialog.
	 */
	private Activity context;

	private LayoutInflater mInflater;

	/**
	 * Group titles in the key order of the map given to setList; index i here matches index i of
	 * childList.
	 */
	private List<String> parentList;

	private List<List<ChiefComplaint>> childList;

	/**
	 * The map last passed to setList, handed back by getList.
	 */
	private Map<String, List<ChiefComplaint>> list;

	/**
	 * BodyAreaId_ChiefComplaintId --> Check
	 */
	public Map<String, Boolean> isSelected;

	/**
	 * Dialog from the most recent look-icon tap; each tap replaces it with a newly built one.
	 */
	private Dialog infoDialog;

	/**
	 * Holds the activity's application object cast to Config.
	 */
	private Config config;

	/**
	 * Static, so it is shared by every instance of this adapter. While false, groups are cut to
	 * MAXCOLOUM rows; tapping the load-more row or MXSymptomListActivity_ToView.tag being 1 sets
	 * it true.
	 */
	public static boolean isClickMore = false;

	/**
	 * Possible values of whichActivity, which getChildView uses to pick a row builder.
	 */
	public static final int IMSYMPTOMLISTACTIVITY = 2;
	public static final int IMSYMPTOMSEARCHACTIVITY = 1;

	/**
	 * Static and set from outside; any value other than the two constants makes getChildView
	 * return null.
	 */
	public static int whichActivity;

	/**
	 * getChildrenCount 的调用计数，用于重置 isClickMore
	 */
	int count = 0;

	public MXSymptomListAdapter(Activity context, Config config) {
		this.context = context;
		this.config = (Config) this.context.getApplicationContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Gives isSelected an empty map, so lookups and puts have a map before setList is called.
		initCheckBox(null);
	}

	/**
	 * Row limit for a collapsed group: five symptom rows plus the load-more row at position 5.
	 */
	public static final int MAXCOLOUM = 6;

	/**
	 * 设置子选项 显示项目
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		// count runs 0→1→2→0 across calls. The first two calls after a reset clear isClickMore;
		// the third keeps it and resets count. A load-more tap sets count to 2, so the next call
		// only resets count and the expanded state survives that pass.
		if (count < 2) {
			count++;
			isClickMore = false;
		} else {
			count = 0;
		}
		
		// When the activity's tag is 1, every child is shown regardless of the counting above.
		if (MXSymptomListActivity_ToView.tag == 1) {
			isClickMore = true;
			count = 0;
		}

		int size = childList.get(groupPosition).size();

		// Example: a group of 9 children returns 6 while collapsed and 9 once isClickMore is true;
		// a group of 4 returns 4 either way.
		if (size < MAXCOLOUM || isClickMore) {

		} else {
			size = MAXCOLOUM;
		}

		return size;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LinearLayout view = null;
		if (whichActivity == IMSYMPTOMLISTACTIVITY) {
			view = getCheckBoxItem(groupPosition, childPosition, convertView,
					parent, view);
		} else if (whichActivity == IMSYMPTOMSEARCHACTIVITY) {
			view = getDeleteItem(groupPosition, childPosition, convertView,
					parent, view);
		}
		return view;
	}

	/**
	 * 多选框
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param convertView
	 * @param parent
	 * @param view
	 * @return
	 */
	private LinearLayout getCheckBoxItem(final int groupPosition,
			final int childPosition, View convertView, ViewGroup parent,
			LinearLayout view) {

		// Looked up even for the load-more row, which does not display it.
		final ChiefComplaint chiefComplaint = childList.get(groupPosition).get(
				childPosition);
		// A new holder on every bind, stored on the row with setTag so the click listeners can
		// reach its check box.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(
					R.layout.expandablelist_item, parent, false);
		} else {
			view = (LinearLayout) convertView;
		}

		// 多选框
		holder.cb = (CheckBox) view.findViewById(R.id.cb_multi_id);
		holder.ll = (LinearLayout) view.findViewById(R.id.ll_multi_id);
		holder.tv1 = (TextView) view.findViewById(R.id.item_tv);
		holder.tv2 = (TextView) view.findViewById(R.id.item_tv2);
		holder.tv3 = (TextView) view.findViewById(R.id.item_tv3);
		holder.rightmg = (ImageView) view.findViewById(R.id.item_right_img);
		holder.leftImg = (ImageView) view.findViewById(R.id.item_left_img);
		holder.rightIBtn = (ImageView) view.findViewById(R.id.iv_clean_id);

		// Group and child rows share one layout, so a child row turns the right button into a
		// view-details icon and hides the expand arrow.
		holder.rightIBtn.setImageResource(R.drawable.icon_listitem_look);
		holder.rightIBtn.setContentDescription("查看");
		holder.rightmg.setVisibility(View.GONE);

		// 检查是否需要加载更多
		if (MXSymptomListActivity_ToView.tag == 1) {
			isClickMore = true;
		}

		// Collapsed: positions 0–4 are symptoms, and position 5, the only other position
		// getChildrenCount allows, becomes the load-more row.
		if (!isClickMore) {
			if (childPosition < 5) {
				holder.tv2.setText(chiefComplaint.getCc_Name());
				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv1.setVisibility(View.GONE);
				holder.tv3.setVisibility(View.GONE);
				holder.cb.setVisibility(View.VISIBLE);

				// Keeps focus off the check box so the row's own click listener receives taps.
				holder.cb.setFocusable(false);
				holder.cb.setFocusableInTouchMode(false);

				// 是否需要有查看图标
				if (isShowLookIcon(chiefComplaint)) {
					holder.rightIBtn.setVisibility(View.VISIBLE);
				} else {
					holder.rightIBtn.setVisibility(View.GONE);
				}
			} else {
				ViewHolder.getLoadMoreView(holder);
			}
		} else {
			holder.tv2.setText(chiefComplaint.getCc_Name());
			holder.tv2.setVisibility(View.VISIBLE);
			holder.tv1.setVisibility(View.GONE);
			holder.tv3.setVisibility(View.GONE);
			holder.cb.setVisibility(View.VISIBLE);

			holder.cb.setFocusable(false);
			holder.cb.setFocusableInTouchMode(false);

			// 是否需要有查看信息的图标
			if (isShowLookIcon(chiefComplaint)) {
				holder.rightIBtn.setVisibility(View.VISIBLE);
			} else {
				holder.rightIBtn.setVisibility(View.GONE);
			}
		}

		// 查看图标
		holder.rightIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				infoDialog = getInfoDialog(context, chiefComplaint);
				infoDialog.show();
			}
		});

		// Attached before changeCheckBoxIsCheck below, so restoring the saved state can fire it;
		// the tag field set there stops that from triggering a refresh.
		holder.cb
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener(view,
						groupPosition, chiefComplaint, context));

		// 点击操作
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 点击“加载更多”项时展开全部子项
				if (!isClickMore && childPosition == 5) {
					isClickMore = true;
					count = 2;
					notifyDataSetChanged();
				} else {
					// Any other tap toggles the check box, which runs MyOnCheckedChangeListener
					// and so setCheckBoxSelectEvent.
					ViewHolder holder = (ViewHolder) v.getTag();
					holder.cb.toggle();
					v.setTag(holder);
				}
			}
		});
		view.setTag(holder);

		// Restores the check state recorded under this complaint's bodyAreaId_cc_id key.
		changeCheckBoxIsCheck(getBaId_CcIdToString(chiefComplaint), holder);

		view.setBackgroundResource(R.drawable.listitem_middle_bg);

		if (childPosition == childList.get(groupPosition).size() - 1) {
			view.setBackgroundResource(R.drawable.listitem_middle_bg);
		}

		if (!isClickMore) {

		}

		return view;
	}

	/**
	 * 是否需要显示查看的图标 检查症状的详细信息是否存在
	 * 
	 * @param chiefComplaint
	 * @return
	 */
	public boolean isShowLookIcon(ChiefComplaint chiefComplaint) {
		// 判断描述等5项信息是否存在
		if (chiefComplaint.getDescription() != null
				&& !chiefComplaint.getDescription().equals("")) {
			return true;
		} else if (chiefComplaint.getPathogeny() != null
				&& !chiefComplaint.getPathogeny().equals("")) {
			return true;
		} else if (chiefComplaint.getExamination() != null
				&& !chiefComplaint.getExamination().equals("")) {
			return true;
		} else if (chiefComplaint.getDifferentiation() != null
				&& !chiefComplaint.getDifferentiation().equals("")) {
			return true;
		} else if (chiefComplaint.getTreatment() != null
				&& !chiefComplaint.getTreatment().equals("")) {
			return true;
		}
		// Checks the same five texts, in the same order, that getInfoDialog turns into sections.
		// The icon therefore appears only when the dialog would have at least one section.
		return false;
	}

	public void changeCheckBoxIsCheck(String id, ViewHolder holder) {
		if (holder.cb != null && isSelected != null) {
			// tag is raised only around this programmatic setChecked, so setCheckBoxSelectEvent
			// records the state but skips flushMySymptomListHandler.
			tag = 1;
			holder.cb.setChecked(isSelected.get(id));
			tag = 0;
		}
	}

	/**
	 * CheckBox选择事件
	 * 
	 * @param groupPosition
	 *            所在的组
	 * @param chiefComplaint
	 *            chiefComplaint实体
	 * @param mContext
	 * @param isChecked
	 */
	public void setCheckBoxSelectEvent(int groupPosition,
			ChiefComplaint chiefComplaint, Context mContext,
			boolean isChecked) {
		// 记录当前是否选中
		isSelected.put(getBaId_CcIdToString(chiefComplaint), isChecked);

		// 将数据保存到 中间层
		// Map
		// <String, List<ChiefComplaint>> --> 表示 parent -->
		// symptomCheckObjs<parentName,chiefComplaint>

		Config config = ((Config) mContext.getApplicationContext());

		// Config's map groups the checked complaints by group title; it is created when Config has
		// none yet.
		Map<String, List<ChiefComplaint>> symptomCheckObjs = config
				.getSymptomCheckObjs();

		// 判断
		if (symptomCheckObjs == null) {
			symptomCheckObjs = new HashMap<String, List<ChiefComplaint>>();
		}

		// 取值
		List<ChiefComplaint> listObjs = symptomCheckObjs.get(parentList
				.get(groupPosition));

		// 判断
		if (listObjs == null) {
			listObjs = new ArrayList<ChiefComplaint>();
		}

		// 判断当前 实体 中是否选择 了 ID 相同 的数据
		if (isChecked) {
			// Duplicates are found by chiefComplaintId, not by the isSelected key, so a complaint
			// is stored at most once per group.
			boolean bool = false;
			// 多次遍历
			for (ChiefComplaint mChiefComplaint : listObjs) {
				// 判断查询 ID 是否相同
				if (chiefComplaint.getChiefComplaintId() == mChiefComplaint
						.getChiefComplaintId()) {
					bool = true;
				}
			}
			if (!bool) {
				// 保存数据
				listObjs.add(chiefComplaint);
				symptomCheckObjs.put(parentList.get(groupPosition), listObjs);
			}
		} else {
			// 取出症状
			ChiefComplaint temp = null;
			// 多次遍历
			for (ChiefComplaint mChiefComplaint : listObjs) {
				// 判断查询 ID 是否相同
				if (mChiefComplaint.getChiefComplaintId() == chiefComplaint
						.getChiefComplaintId()) {
					// If several entries share the id, the last one found is removed.
					temp = mChiefComplaint;
				}
			}
			if (temp != null) {
				listObjs.remove(temp);
			}

			// 还有可能会删除 parentName
			if (listObjs.size() == 0) {
				// Drops the group title once its list is empty, so the map only holds groups that
				// have a selection.
				symptomCheckObjs.remove(parentList.get(groupPosition));
				// 删除 父的 list
			}

		}

		Log.i("test", "!!!!!!!!!!!!!!tag:" + tag);
		// 更新
		config.setSymptomCheckObjs(symptomCheckObjs);
		// Only user-driven changes, with tag not 1, ask Config to refresh the symptom list,
		// passing 2.
		if (tag != 1) {
			config.flushMySymptomListHandler(2);
		}

	}

	private LinearLayout getDeleteItem(final int groupPosition,
			final int childPosition, View convertView, ViewGroup parent,
			LinearLayout view) {
		return null;

	}

	/**
	 * 多选框切换事件
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private View v;

		private int groupPosition;

		private ChiefComplaint chiefComplaint;

		private Context mContext;

		public MyOnCheckedChangeListener(View v, int groupPosition,
				ChiefComplaint chiefComplaint, Context mContext) {
			// The row view is kept so the holder stored on it by setTag can be read back.
			this.v = v;
			this.groupPosition = groupPosition;
			this.chiefComplaint = chiefComplaint;
			this.mContext = mContext;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			ViewHolder holder = (ViewHolder) v.getTag();
			// Points the holder at the button that actually fired, then stores the holder back on
			// the row.
			holder.cb = (CheckBox) buttonView;
			setCheckBoxSelectEvent(groupPosition, chiefComplaint, mContext,
					isChecked);
			v.setTag(holder);
		}
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are simply their positions.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LinearLayout view;
		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(
					R.layout.expandablelist_item, parent, false);
		} else {
			view = (LinearLayout) convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.item_tv);
		ImageView image = (ImageView) view.findViewById(R.id.item_right_img);
		// The arrow shows whether the group is expanded.
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.icon_listitem_close);
		} else {
			image.setBackgroundResource(R.drawable.icon_listitem_open);
		}
		tv.setText(parentList.get(groupPosition));
		// 背景 ----------------------------------------------------------------------------
		if (parentList.size() > 1) {
			if (groupPosition == 0) {
				view.setBackgroundResource(R.drawable.expandlistitem_top_bg);
			} else if (groupPosition == parentList.size() - 1) {
				if (isExpanded) {
					view.setBackgroundResource(R.drawable.expandlistitem_middle_bg);
				} else {
					view.setBackgroundResource(R.drawable.expandlistitem_bottom_bg);
				}
			} else {
				view.setBackgroundResource(R.drawable.expandlistitem_middle_bg);
			}
		} else {
			view.setBackgroundResource(R.drawable.expandlistitem_bg);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return parentList.get(groupPosition);
	}

	public Map<String, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Map<String, Boolean> isSelected) {

	}

	public Map<String, List<ChiefComplaint>> getList() {
		return list;
	}

	public void setList(Map<String, List<ChiefComplaint>> list) {
		this.list = list;
		// Resets every check state to false for the new data before the group and child lists are
		// rebuilt.
		initCheckBox(list);
		// Both lists are copied from the same map with no change in between, so a group's title
		// and children share an index.
		this.parentList = new ArrayList<String>(list.keySet());
		this.childList = new ArrayList<List<ChiefComplaint>>(list.values());
	}

	/**
	 * state 数据中是否在 标示 绘制中 不需要在进行集合添加
	 */
	private int tag;

	/**
	 * 初始化 编辑当前 chiefcomplaint 是否为选择状态
	 * 
	 * @param list
	 *            标识当前的数据源
	 */
	public void initCheckBox(Map<String, List<ChiefComplaint>> list) {
		// A new map each call, so earlier check states are discarded.
		isSelected = new HashMap<String, Boolean>();
		if (list != null) {
			for (Map.Entry<String, List<ChiefComplaint>> entry : list
					.entrySet()) {
				for (int i = 0; i < entry.getValue().size(); i++) {
					// Complaints with the same bodyAreaId and cc_id map to one key and share a
					// check state.
					ChiefComplaint chiefComplaint = entry.getValue().get(i);
					// key value 重复的时候 会覆盖
					isSelected.put(getBaId_CcIdToString(chiefComplaint), false);
				}
			}
		}
	}

	/**
	 * 拼接 数据源中的编号
	 * 
	 * @param chiefComplaint
	 * @return
	 */
	public String getBaId_CcIdToString(ChiefComplaint chiefComplaint) {
		// Example: bodyAreaId 3 and cc_id 12 give "3_12".
		return new StringBuilder().append(chiefComplaint.getBodyAreaId())
				.append("_").append(chiefComplaint.getCc_id()).toString();
	}

	protected Dialog getInfoDialog(Activity context,
			ChiefComplaint chiefComplaint) {

		Log.e("test", "chiefComplaint：" + chiefComplaint.toString());

		LayoutInflater factory = LayoutInflater.from(context);
		// A scroll container, so long detail texts fit in the dialog.
		ScrollView srollView = new ScrollView(context, null,
				R.style.ScrollViewStyle);

		LinearLayout mLinearLayout = new LinearLayout(context);
		// One titled section is stacked here for each non-empty detail field.
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// 解析数据
		if (chiefComplaint.getDescription() != null
				&& !chiefComplaint.getDescription().equals("")) {

			// 简介
			View view = factory.inflate(R.layout.mx_diagnose_symptom_content,
					null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);

			title.setText("简介");
			// Two leading tabs indent the section text.
			content.setText("\t\t" + chiefComplaint.getDescription());

			mLinearLayout.addView(view);
		}
		if (chiefComplaint.getPathogeny() != null
				&& !chiefComplaint.getPathogeny().equals("")) {

			View view = factory.inflate(R.layout.mx_diagnose_symptom_content,
					null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);

			title.setText("病因");
			content.setText("\t\t" + chiefComplaint.getPathogeny());

			mLinearLayout.addView(view);
		}
		if (chiefComplaint.getExamination() != null
				&& !chiefComplaint.getExamination().equals("")) {
			View view = factory.inflate(R.layout.mx_diagnose_symptom_content,
					null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);

			title.setText("检查");
			content.setText("\t\t" + chiefComplaint.getExamination());

			mLinearLayout.addView(view);
		}
		if (chiefComplaint.getDifferentiation() != null
				&& !chiefComplaint.getDifferentiation().equals("")) {

			View view = factory.inflate(R.layout.mx_diagnose_symptom_content,
					null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);

			title.setText("鉴别");
			content.setText("\t\t" + chiefComplaint.getDifferentiation());

			mLinearLayout.addView(view);
		}
		if (chiefComplaint.getTreatment() != null
				&& !chiefComplaint.getTreatment().equals("")) {
			View view = factory.inflate(R.layout.mx_diagnose_symptom_content,
					null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);

			title.setText("对症治疗");
			content.setText("\t\t" + chiefComplaint.getTreatment());

			mLinearLayout.addView(view);
		}
		srollView.addView(mLinearLayout);
		// 构建dialog
		CustomDialog2.Builder builder = new CustomDialog2.Builder(
				context.getParent());
		// The dialog title is the symptom's name.
		builder.setTitle(chiefComplaint.getCc_Name());
		builder.setView(srollView);
		// The close button only dismisses the dialog.
		builder.setNegativeButton("关闭",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Log.e("test", "dialog.dismiss()");
					}
				});
		// Returned unshown; the look-icon listener calls show.
		return builder.create();
	}

}
