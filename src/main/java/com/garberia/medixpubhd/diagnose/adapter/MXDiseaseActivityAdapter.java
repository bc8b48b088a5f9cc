package com.garberia.medixpubhd.diagnose.adapter;

import android.app.Activity;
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
		this.groupsList = ((List<String>) groupList);
		this.mInflater = ((LayoutInflater) activity
				.getSystemService("layout_inflater"));
		childsList = new ArrayList<String>();
	}

	private Activity activity;

	@Override
	public int getGroupCount() {
		return this.groupsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean flag, View convertView,
			ViewGroup parent) {
		LinearLayout localLL = null;
		if (convertView == null) {
			localLL = (LinearLayout) this.mInflater.inflate(
					R.layout.expandablelist_item, parent, false);
		} else {
			localLL = (LinearLayout) convertView;
		}

		ViewHolder localViewHolder = new ViewHolder();
		localViewHolder.leftImg = (ImageView) localLL
				.findViewById(R.id.item_left_img);

		localViewHolder.leftImg.setVisibility(View.VISIBLE);
		showWhichPic(groupPosition, localViewHolder);

		localViewHolder.tv2 = ((TextView) localLL.findViewById(R.id.item_tv2));
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) localViewHolder.tv2
				.getLayoutParams();
		layoutParams2.setMargins(
				PixelConvertUtil.dip2px(this.activity, 10f), 0, 0, 0);
		localViewHolder.tv2.setTextSize(20f);
		Log.v("test", "_:" + localViewHolder.tv2.getTextSize());
		localLL.findViewById(R.id.item_tv).setVisibility(View.GONE);
		localViewHolder.tv2.setVisibility(View.VISIBLE);
		localViewHolder.tv2.setText(groupsList.get(groupPosition));
		localViewHolder.rightmg = (ImageView) localLL
				.findViewById(R.id.item_right_img);

		localViewHolder.rightmg.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		localViewHolder.rightmg.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

		String sub = childsList.get(groupPosition);

		if (sub.length() <= TEXTLENGTH) {
			if (flag)
				localViewHolder.rightmg
						.setBackgroundResource(R.drawable.icon_listitem_up);
			else
				localViewHolder.rightmg
						.setBackgroundResource(R.drawable.icon_listitem_down);
		} else {
			localViewHolder.rightmg
					.setBackgroundResource(R.drawable.icon_listitem_right);
		}

		if (groupsList.size() > 1) {
			if (groupPosition == 0) {
				localLL.setBackgroundResource(R.drawable.listitem_top_bg);
			} else if (groupPosition == groupsList.size() - 1) {
				if (sub.length() <= TEXTLENGTH) {
					if (flag)
						localLL.setBackgroundResource(R.drawable.listitem_middle_bg);
					else
						localLL.setBackgroundResource(R.drawable.listitem_bottom_bg);
				}
				else{
					localLL.setBackgroundResource(R.drawable.listitem_bottom_bg);
				}
			} else {
				localLL.setBackgroundResource(R.drawable.listitem_middle_bg);
			}
		} else {
			localLL.setBackgroundResource(R.drawable.expandlistitem_bg);
		}

		localLL.setTag(groupPosition);
		return localLL;
	}

	public void showWhichPic(int groupPosition, ViewHolder localViewHolder) {
		switch (groupPosition) {
		case 0:
			// 简介
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv1_intro);
			break;
		case 1:
			// 病因
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv2_cause_disease);
			break;
		case 2:
			// 症状
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv3_symptom);
			break;
		case 3:
			// 检查
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv4_check_up);
			break;
		case 4:
			// 鉴别
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv5_identify);
			break;
		case 5:
			// 预防
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv6_prevent);
			break;
		case 6:
			// 并发症
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv7_complication);
			break;
		case 7:
			// 治疗
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv8_treat);
			break;
		case 8:
			// 其他
			localViewHolder.leftImg
					.setImageResource(R.drawable.icon_elv9_other);
			break;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout localLL = null;
		if (convertView == null) {
			localLL = (LinearLayout) this.mInflater.inflate(
					R.layout.expandablelist_item, parent, false);
		} else {
			localLL = (LinearLayout) convertView;
		}

		TextView childTo = (TextView) localLL.findViewById(R.id.item_tv2);
		childTo.setVisibility(View.VISIBLE);

		if (groupPosition == 7)
	    {
      		localLL.setBackgroundResource(R.drawable.listitem_bottom_bg);
		}
		else
		{
			localLL.setBackgroundResource(R.drawable.listitem_middle_bg_no_topline);
		}

		// 隐藏tv1,rightImg
		localLL.findViewById(R.id.item_tv).setVisibility(View.GONE);
		localLL.findViewById(R.id.item_right_img).setVisibility(View.GONE);

		childTo.setSingleLine(false);
		childTo.setEllipsize(null);

		String text = childsList.get(groupPosition);
		childTo.setText(text);
		localLL.getLayoutParams().height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		return localLL;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static List<String> loadData(Disease disease) {
		String s = null;
		List<String> childList = new ArrayList<String>();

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
		childsList = MXDiseaseActivityAdapter.loadData(disease);
		for (String string : childsList) {
			Log.v("test", "_string:" + string);
		}
	}
}
