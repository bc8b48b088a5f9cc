/*
 * Builds one row per MX_Record_BG reading: the period label on the left, the value and its unit in
 * the middle, and the date and time on the right. Values outside a range that depends on the
 * period index are wrapped in a font color tag through Html.fromHtml. After the row is filled,
 * ListViewUtility sets its background and wraps it with padding, using the static isLoadFooter
 * flag and a pixel size. The list displays that wrapper.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_BG;
import com.garberia.medixpubhd.record.ui.bg.MXRecord_BG_AddActivity;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.MyTypeface;

import java.util.List;

public class MX_Record_BGAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MX_Record_BG> lists;
	private Context context;
	int size = 10;
	/**
	 * This flag is shared by all instances and passed to ListViewUtility, so that background and
	 * padding can take a footer row into account.
	 */
	public static boolean isLoadFooter = false;
	private Typeface tf;

	public MX_Record_BGAdapter(Context context, List<MX_Record_BG> lists) {
		super();
		this.context = context;
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
		tf = MyTypeface.getMyTypeface(context);
		// Ten times MenuActivity.DIPTOPX, passed as the size argument of getPaddingToItem.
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
		if (vh == null) {
			vh = createViewHolder(view);
		}

		// 填充数据
		MX_Record_BG record_BG = lists.get(position);
		// 为左（测量所属时段）填充数据
		vh.item_left_tv.setText(MXRecord_BG_AddActivity.durations[record_BG
				.getDuration()]);
		// 为中（血糖值）填充数据
		Double value = record_BG.getBG();
		// getDuration also indexes MXRecord_BG_AddActivity.durations for the label, so it must be
		// a valid index there. Period 0 uses an upper bound of 6.1 and every other period uses
		// 8.0, and all bounds are exclusive. Example: 6.1 is highlighted in period 0 but shown
		// plain in period 2, and 4.4 is highlighted in any period.
		if (record_BG.getDuration() == 0) {

			if (4.4 < value && value < 6.1) {
				vh.tv_cender_value.setText("" + value);
			} else {
				vh.tv_cender_value.setText(Html
						.fromHtml("<font color='#ab2518'>" + value + "</font>"));
			}
		} else {

			if (4.4 < value && value < 8.0) {
				vh.tv_cender_value.setText("" + value);
			} else {
				vh.tv_cender_value.setText(Html
						.fromHtml("<font color='#ab2518'>" + value + "</font>"));
			}

		}
		vh.tv_cender_value.setTypeface(tf);
		vh.tv_cender_value.setTextSize(28);

		vh.tv_cender_unit.setText("mmol/L");
		// 为右（记录日期：年月日、时分）填充数据
		String[] y_m_d_h_mins = record_BG.getRecordDate().split(" ");
		// The record date must contain a space. The part before it goes on the top line and the
		// part after it goes through MyDateUtil.getH_Min, so a date without a space makes index 1
		// out of bounds.
		vh.tv_right_up.setText(y_m_d_h_mins[0]);
		vh.tv_right_middle.setText(MyDateUtil.getH_Min(y_m_d_h_mins[1]));

		ListViewUtility.setListView_bg(position, view, lists, isLoadFooter);
		LinearLayout parentLayout = ListViewUtility.getPaddingToItem(position,
				view, lists, isLoadFooter, size, context);
		// This returns the wrapper from getPaddingToItem, not the inflated row itself.
		return parentLayout;
	}

	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();
		vh.item_left_tv = (TextView) view.findViewById(R.id.item_left_tv);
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
		TextView tv_cender_value, tv_cender_unit;
		TextView tv_right_up, tv_right_middle, tv_right_buttom;

	}

	public List<MX_Record_BG> getLists() {
		return lists;
	}

	public void setLists(List<MX_Record_BG> lists) {
		this.lists = lists;
	}
}
