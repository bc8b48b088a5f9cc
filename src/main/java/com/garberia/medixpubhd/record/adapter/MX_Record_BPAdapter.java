/*
 * Renders one row per MX_Record_BP reading and reuses the glucose row layout. createViewHolder
 * hides the single left label and shows the left value group instead. As a result systolic and
 * diastolic pressure appear on the left, heart rate in the middle, and date and time on the right.
 * Each number goes through Integer.valueOf and is wrapped in a font color tag via Html.fromHtml
 * when it falls outside its range. Background and padding come from ListViewUtility, driven by the
 * static isLoadFooter flag.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_BP;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.MyTypeface;

import java.util.List;

public class MX_Record_BPAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MX_Record_BP> lists;
	private Context context;
	int size = 10;
	public static boolean isLoadFooter = false;
	private Typeface tf;

	public MX_Record_BPAdapter(Context context, List<MX_Record_BP> lists) {
		super();
		this.context = context;
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
		tf = MyTypeface.getMyTypeface(context);
		size = MenuActivity.DIPTOPX * 10;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.mx_record_bglist_item, parent, false);
		ViewHolder vh = (ViewHolder) view.getTag();
		// The row was inflated just above and has no tag, so createViewHolder runs on every call
		// and applies its visibility changes each time.
		if (vh == null) {
			vh = createViewHolder(view);
		}

		// 填充数据
		MX_Record_BP record_BP = lists.get(position);
		// 为左（收缩压）填充数据
		int SBP = Integer.valueOf(record_BP.getSBP());
		// A value is plain only when strictly between 90 and 139. For example, 120 is shown plain,
		// while 139 and 90 are both highlighted.
		if (139 > SBP && SBP > 90) {
			vh.tv_left_value.setText(SBP + "");
		} else {
			vh.tv_left_value.setText(Html.fromHtml("<font color='#ab2518'>"
					+ SBP + "</font>"));
		}
		// 为左（舒张压）填充数据
		int DBP = Integer.valueOf(record_BP.getDBP());
		// A value is plain only when strictly between 60 and 90. The slash is kept outside the
		// font tag so only the number takes the color, so 80 gives /80 plain and 90 gives /90 with
		// only 90 highlighted.
		if (90 > DBP && DBP > 60) {
			vh.tv_left_value2.setText("/" + DBP);
		} else {
			vh.tv_left_value2.setText(Html.fromHtml("/"
					+ "<font color='#ab2518'>" + DBP + "</font>"));
		}
		vh.tv_left_value.setTypeface(tf);
		vh.tv_left_value2.setTypeface(tf);
		vh.tv_left_value.setTextSize(28);
		vh.tv_left_value2.setTextSize(28);
		vh.tv_left_unit.setText("mmHg");
		// 为中（心律）填充数据
		int heartRate = Integer.valueOf(record_BP.getHeartRate());
		// The heart-rate bounds are also exclusive: 21 through 159 are shown plain, and 20 or 160
		// are highlighted.
		if (20 < heartRate && heartRate < 160) {
			vh.tv_cender_value.setText(heartRate + "");
		} else {
			vh.tv_cender_value.setText(Html.fromHtml("<font color='#ab2518'>"
					+ heartRate + "</font>"));
		}

		vh.tv_cender_value.setTypeface(tf);
		vh.tv_cender_value.setTextSize(28);

		vh.tv_cender_unit.setText("bpm");
		// 为右（记录日期：年月日、时分）填充数据
		String[] y_m_d_h_mins = record_BP.getRecordDate().split(" ");
		// This uses the same split as the glucose rows, so the record date needs a space between
		// its date part and its time part or index 1 is out of bounds.
		vh.tv_right_up.setText(y_m_d_h_mins[0]);
		vh.tv_right_middle.setText(MyDateUtil.getH_Min(y_m_d_h_mins[1]));

		ListViewUtility.setListView_bg(position, view, lists, isLoadFooter);
		LinearLayout parentLayout = ListViewUtility.getPaddingToItem(position,
				view, lists, isLoadFooter, size, context);

		return parentLayout;
	}

	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();
		vh.item_left_tv = (TextView) view.findViewById(R.id.item_left_tv);
		// The shared layout holds both a single left label and a left value group. This adapter
		// hides the label and shows the group, which holds the two pressures.
		vh.item_left_tv.setVisibility(View.GONE);

		vh.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
		vh.ll_left.setVisibility(View.VISIBLE);
		vh.tv_left_value = (TextView) view.findViewById(R.id.tv_left_value);
		vh.tv_left_value2 = (TextView) view.findViewById(R.id.tv_left_value2);
		vh.tv_left_unit = (TextView) view.findViewById(R.id.tv_left_unit);
		vh.ll_cender = (LinearLayout) view.findViewById(R.id.ll_cender);
		// Aligns the heart-rate block to the left and centers it vertically, overriding the
		// layout's own gravity for this adapter only.
		vh.ll_cender.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		vh.tv_cender_value = (TextView) view.findViewById(R.id.tv_cender_value);
		vh.tv_cender_unit = (TextView) view.findViewById(R.id.tv_cender_unit);
		vh.tv_right_up = (TextView) view.findViewById(R.id.tv_right_up);
		vh.tv_right_middle = (TextView) view.findViewById(R.id.tv_right_middle);
		vh.tv_right_buttom = (TextView) view.findViewById(R.id.tv_right_buttom);
		view.setTag(vh);
		return vh;
	}

	static class ViewHolder {
		TextView item_left_tv;

		LinearLayout ll_left;
		TextView tv_left_value;
		TextView tv_left_value2;
		TextView tv_left_unit;

		LinearLayout ll_cender;

		TextView tv_cender_value, tv_cender_unit;
		TextView tv_right_up, tv_right_middle, tv_right_buttom;

	}

	public List<MX_Record_BP> getLists() {
		return lists;
	}

	public void setLists(List<MX_Record_BP> lists) {
		this.lists = lists;
	}

}
