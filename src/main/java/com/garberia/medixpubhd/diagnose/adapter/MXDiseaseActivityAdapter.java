/*
 * Shows one disease's sections in an expandable list: a header with an icon for each group, and
 * under it at most one child row holding that section's text. setDisease fills the static
 * childsList through loadData in a fixed order that matches the icons in showWhichPic, and each
 * group position indexes both groupsList and childsList, so the two lists must line up. A section
 * longer than TEXTLENGTH gets no child row and a right arrow instead of up or down. The
 * constructor resets childsList to an empty list, so setDisease has to run before the list asks
 * for child counts or group views.
 */
package com.garberia.medixpubhd.diagnose.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.diagnose.util.ViewHolder;
import com.garberia.medixpubhd.util.PixelConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MXDiseaseActivityAdapter extends BaseExpandableListAdapter {

	/**
	 * Static, so every instance shares it; entry i is the text shown under group i.
	 */
	public static List<String> childsList;
	public static Map<String, Boolean> isSelected;
	private LayoutInflater mInflater;
	/**
	 * 规定长度超过多少字的就使用另一种布局
	 */
	public static int TEXTLENGTH = 160;
	private List<String> groupsList;

	public MXDiseaseActivityAdapter(Activity activity, List<String> groupList) {
		this.activity = activity;
		this.groupsList = groupList;
		this.mInflater = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Replaces the shared list for all instances with an empty one, which getChildrenCount and
		// getGroupView cannot index until setDisease refills it.
		childsList = new ArrayList<String>();
	}

	private Activity activity;

	@Override
	public int getGroupCount() {
		return this.groupsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child or none: a 200-character section returns 0 and cannot expand,
		// while a 100-character one returns 1.
		String text = childsList.get(groupPosition);
		int dataLength = text.length();

		if (dataLength > TEXTLENGTH)
			return 0;
		else
			return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupsList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because a group never has more than one child.
		return childsList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			layout = (LinearLayout) this.mInflater.inflate(
					R.layout.expandablelist_item, parent, false);
		} else {
			layout = (LinearLayout) convertView;
		}

		// A new holder is built and its views looked up on every call; it is never stored as a
		// tag.
		ViewHolder holder = new ViewHolder();
		holder.leftImg = (ImageView) layout
				.findViewById(R.id.item_left_img);

		holder.leftImg.setVisibility(View.VISIBLE);
		showWhichPic(groupPosition, holder);

		holder.tv2 = (TextView) layout.findViewById(R.id.item_tv2);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.tv2
				.getLayoutParams();
		// The 10dp left margin is converted to pixels for this screen.
		layoutParams2.setMargins(
				PixelConvertUtil.dip2px(this.activity, 10f), 0, 0, 0);
		holder.tv2.setTextSize(20f);
		Log.v("test", "_:" + holder.tv2.getTextSize());
		// The same row layout serves both headers and children, so the unused text view is hidden
		// here.
		layout.findViewById(R.id.item_tv).setVisibility(View.GONE);
		holder.tv2.setVisibility(View.VISIBLE);
		holder.tv2.setText(groupsList.get(groupPosition));
		holder.rightmg = (ImageView) layout
				.findViewById(R.id.item_right_img);

		holder.rightmg.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		holder.rightmg.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

		String sub = childsList.get(groupPosition);

		// Up when expanded and down when collapsed apply only to sections short enough to have a
		// child; long ones always show the right arrow.
		if (sub.length() <= TEXTLENGTH) {
			if (isExpanded)
				holder.rightmg
						.setBackgroundResource(R.drawable.icon_listitem_up);
			else
				holder.rightmg
						.setBackgroundResource(R.drawable.icon_listitem_down);
		} else {
			holder.rightmg
					.setBackgroundResource(R.drawable.icon_listitem_right);
		}

		// With several groups, the first gets the top background and middle ones the middle
		// background; the last gets the middle background only while it is expanded with a child
		// below it, so the child row carries the bottom edge, and otherwise the bottom one. A
		// single group uses the standalone background.
		if (groupsList.size() > 1) {
			if (groupPosition == 0) {
				layout.setBackgroundResource(R.drawable.listitem_top_bg);
			} else if (groupPosition == groupsList.size() - 1) {
				if (sub.length() <= TEXTLENGTH) {
					if (isExpanded)
						layout.setBackgroundResource(R.drawable.listitem_middle_bg);
					else
						layout.setBackgroundResource(R.drawable.listitem_bottom_bg);
				}
				else{
					layout.setBackgroundResource(R.drawable.listitem_bottom_bg);
				}
			} else {
				layout.setBackgroundResource(R.drawable.listitem_middle_bg);
			}
		} else {
			layout.setBackgroundResource(R.drawable.expandlistitem_bg);
		}

		// The tag holds the group position, not a holder.
		layout.setTag(groupPosition);
		return layout;
	}

	/**
	 * Positions 0 to 8 each get a fixed icon; any other position leaves whatever image the view
	 * already had.
	 */
	public void showWhichPic(int groupPosition, ViewHolder holder) {
		switch (groupPosition) {
		case 0:
			// 简介
			holder.leftImg
					.setImageResource(R.drawable.icon_elv1_intro);
			break;
		case 1:
			// 病因
			holder.leftImg
					.setImageResource(R.drawable.icon_elv2_cause_disease);
			break;
		case 2:
			// 症状
			holder.leftImg
					.setImageResource(R.drawable.icon_elv3_symptom);
			break;
		case 3:
			// 检查
			holder.leftImg
					.setImageResource(R.drawable.icon_elv4_check_up);
			break;
		case 4:
			// 鉴别
			holder.leftImg
					.setImageResource(R.drawable.icon_elv5_identify);
			break;
		case 5:
			// 预防
			holder.leftImg
					.setImageResource(R.drawable.icon_elv6_prevent);
			break;
		case 6:
			// 并发症
			holder.leftImg
					.setImageResource(R.drawable.icon_elv7_complication);
			break;
		case 7:
			// 治疗
			holder.leftImg
					.setImageResource(R.drawable.icon_elv8_treat);
			break;
		case 8:
			// 其他
			holder.leftImg
					.setImageResource(R.drawable.icon_elv9_other);
			break;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			layout = (LinearLayout) this.mInflater.inflate(
					R.layout.expandablelist_item, parent, false);
		} else {
			layout = (LinearLayout) convertView;
		}

		TextView childTo = (TextView) layout.findViewById(R.id.item_tv2);
		childTo.setVisibility(View.VISIBLE);

		// Only group 7's child gets the bottom background; children of every other group use the
		// middle background without a top line.
		if (groupPosition == 7)
	    {
      		layout.setBackgroundResource(R.drawable.listitem_bottom_bg);
		}
		else
		{
			layout.setBackgroundResource(R.drawable.listitem_middle_bg_no_topline);
		}

		// 隐藏tv1,rightImg
		layout.findViewById(R.id.item_tv).setVisibility(View.GONE);
		layout.findViewById(R.id.item_right_img).setVisibility(View.GONE);

		// Multi-line with no ellipsis, so the whole section text is shown.
		childTo.setSingleLine(false);
		childTo.setEllipsize(null);

		String text = childsList.get(groupPosition);
		childTo.setText(text);
		layout.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
		return layout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Always returns nine entries in the order the icons expect; index 8 holds the updated date,
	 * shown under the last icon.
	 */
	public static List<String> loadData(Disease disease) {
		String s = null;
		List<String> childList = new ArrayList<String>();

		// The switch covers every value of i, so each pass overwrites s before it is added.
		for (int i = 0; i < 9; i++) {

			switch (i) {
			case 0:
				s = disease.getDescription();
				break;
			case 1:
				s = disease.getPathogeny();
				break;
			case 2:
				s = disease.getSymptom();
				break;
			case 3:
				s = disease.getExamination();
				break;
			case 4:
				s = disease.getDifferentiation();
				break;
			case 5:
				s = disease.getProphylaxis();
				break;
			case 6:
				s = disease.getComplication();
				break;
			case 7:
				s = disease.getTreatment();
				break;
			case 8:
				s = disease.getUpdatedDate();
				break;

			}
			childList.add(s);
		}
		return childList;
	}

	private Disease disease;

	public Disease getDisease() {
		return disease;
	}

	public void setDisease(Disease disease) {
		this.disease = disease;
		// Replaces the shared static list, so every instance of this adapter sees the new
		// disease's text.
		childsList = MXDiseaseActivityAdapter.loadData(disease);
		for (String string : childsList) {
			Log.v("test", "_string:" + string);
		}
	}
}
