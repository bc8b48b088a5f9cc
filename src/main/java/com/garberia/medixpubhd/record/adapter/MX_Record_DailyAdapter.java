/*
 * Lists MX_Record_Daily entries with a date, content, a style icon, photo and audio counts and a
 * rating. It keeps a per-position selection map in itemsMay, which initMap rebuilds with every
 * flag false, at most one index marked true, and then a redraw. getView passes the map and the
 * resource color selectItemColor to ListViewUtility.isShowSelecter_BgByColor to paint the
 * selectable area. It then returns the padded wrapper from getPaddingToItem, which depends on the
 * static isLoadFooter flag.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.util.ListViewUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MX_Record_DailyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MX_Record_Daily> list;

	/** 标记多选的容器 */

	private Map<Integer, Boolean> itemsMay;

	public static boolean isLoadFooter = false;

	private Context context;
	int size = 10;
	/**
	 * Both constructors resolve this from R.color.selectItemColor. It holds -1 only until then.
	 */
	private int selectItemColor = -1;

	@SuppressWarnings("unchecked")
	public MX_Record_DailyAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
		// Here list is still null, so the map starts empty. getCount reads list.size(), so setList
		// must supply a list before the adapter is shown.
		initMap(list, -1);
		selectItemColor = context.getResources().getColor(
				R.color.selectItemColor);
	}

	@SuppressWarnings("unchecked")
	public MX_Record_DailyAdapter(Context context, List<MX_Record_Daily> list) {
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
		initMap(list, -1);
		selectItemColor = context.getResources().getColor(
				R.color.selectItemColor);
	}

	/**
	 * Example: two items with selectItem 0 yield {0=true, 1=false}. A value of -1 marks nothing.
	 */
	public void initMap(List listData, int selectItem) {
		itemsMay = new HashMap<Integer, Boolean>();
		for (int i = 0; listData != null && i < listData.size(); i++) {
			itemsMay.put(i, false);
		}
		if (selectItem != -1) {
			itemsMay.put(selectItem, true);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.mx_record_daily_list_item, parent, false);
		ViewHolder vh = (ViewHolder) view.getTag();
		// The row was just inflated and has no tag, so the holder is created on every call.
		if (vh == null) {
			vh = createViewHolder(view);
		}

		// 填充数据
		MX_Record_Daily recordInfo = list.get(position);
		vh.date.setText(recordInfo.getRecordDate());
		vh.content.setText(recordInfo.getContent());
		// Styles 0, 1 and 2 each pick an icon. Any other value leaves the icon as the freshly
		// inflated layout defines it.
		switch (recordInfo.getStyle()) {
		case 0:
			vh.icon_item
					.setBackgroundResource(R.drawable.icon_record_everyday2);
			break;
		case 1:
			vh.icon_item.setBackgroundResource(R.drawable.icon_record_check);
			break;
		case 2:
			vh.icon_item.setBackgroundResource(R.drawable.icon_record_treat);
			break;
		}
		// A count badge is changed only when the count is non-zero, shown as "x" and the count, so
		// three photos give x3. At zero the badge keeps the layout's default visibility, because
		// every row is newly inflated.
		if (recordInfo.getPhotoSize() != 0) {
			vh.count_photo.setVisibility(View.VISIBLE);
			vh.count_photo.setText("x"
					+ String.valueOf(recordInfo.getPhotoSize()));
		}
		if (recordInfo.getAudioSize() != 0) {
			vh.count_voice.setVisibility(View.VISIBLE);
			vh.count_voice.setText("x"
					+ String.valueOf(recordInfo.getAudioSize()));
		}
		vh.ratingBar1.setRating(recordInfo.getScore());

		// 多选状态改变
		Boolean choice = itemsMay.get(position);
		if (choice != null) {
			if (choice) {
			} else {
			}
		}
		// Paints the multi-select area of this row from its flag in itemsMay, using
		// selectItemColor.
		ListViewUtility.isShowSelecter_BgByColor(list, position,
				vh.ll_multi_id, itemsMay, -1, selectItemColor);

		LinearLayout parentLayout = ListViewUtility.getPaddingToItem(position,
				view, list, isLoadFooter, size, context);
		return parentLayout;
	}

	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();
		vh.date = (TextView) view.findViewById(R.id.date);
		vh.content = (TextView) view.findViewById(R.id.content);
		vh.icon_item = (ImageView) view.findViewById(R.id.icon_item);
		vh.count_photo = (TextView) view.findViewById(R.id.count_photo);
		vh.count_voice = (TextView) view.findViewById(R.id.count_voice);
		vh.ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
		vh.ll_multi_id = (LinearLayout) view.findViewById(R.id.ll_multi_id);
		view.setTag(vh);
		return vh;
	}

	static class ViewHolder {
		TextView date;
		TextView content;
		ImageView icon_item;
		TextView count_photo;
		TextView count_voice;
		RatingBar ratingBar1;
		LinearLayout ll_multi_id;
	}

	public List<MX_Record_Daily> getList() {
		return list;
	}

	public void setList(List<MX_Record_Daily> list) {
		// Unlike the record info adapter, this does not call initMap, so the selection flags stay
		// as they were until initMap is called.
		this.list = list;
	}

}
