/*
 * Lists RecordInfo rows, each with an icon from getIconId and a name, and keeps a selection flag
 * per position in itemsMay. initMap rebuilds that map with every index false, optionally marks one
 * index true and asks the list to redraw. setList calls initMap, so the flags match the new list.
 * getView passes the map to ListViewUtility.isShowSelecter_Bg to style the multi-select area of
 * each row.
 */
package com.garberia.medixpubhd.record.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.RecordInfo;
import com.garberia.medixpubhd.util.ListViewUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MX_RecordInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RecordInfo> list;
	private Activity activity;
	// 标记多选的容器
	private Map<Integer, Boolean> itemsMay;
	/**
	 * This is replaced in both constructors by ten times MenuActivity.DIPTOPX.
	 */
	int size = 10;

	@SuppressWarnings("unchecked")
	public MX_RecordInfoAdapter(Activity activity) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
		// With this constructor list is still null, so initMap builds an empty map. setList must
		// supply a list before the adapter is shown, because getCount reads list.size().
		initMap(list, -1);
	}

	@SuppressWarnings("unchecked")
	public MX_RecordInfoAdapter(Activity activity, List<RecordInfo> list) {
		this.activity = activity;
		this.list = list;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
		initMap(list, -1);
	}

	/**
	 * Example: a three-item list with selectItem 1 yields {0=false, 1=true, 2=false}. A value of
	 * -1 marks nothing, and an index outside the list is still added as an extra key.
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
		// 通过布局初始化获得View
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.listview_item, parent, false);

		// 同一行的各个组件
		ViewHolder vh = (ViewHolder) view.getTag();
		// The row was inflated just above and has no tag yet, so the holder is built on every
		// call.
		if (vh == null) {
			vh = createViewHolder(view);
		}

		// 填充数据
		RecordInfo recordInfo = list.get(position);

		vh.item_left_img.setVisibility(View.VISIBLE);
		vh.item_left_img.setBackgroundResource(recordInfo.getIconId());

		vh.textView.setText(recordInfo.getItemName());

		// 多选状态改变
		ListViewUtility.isShowSelecter_Bg(list, position, vh.ll_multi_id,
				itemsMay);

		return view;
	}

	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();
		vh.textView = (TextView) view.findViewById(R.id.item_tv);
		vh.item_left_img = (ImageView) view.findViewById(R.id.item_left_img);
		vh.item_right_img = (ImageView) view.findViewById(R.id.item_right_img);
		vh.ll_multi_id = (LinearLayout) view.findViewById(R.id.ll_multi_id);
		view.setTag(vh);
		return vh;
	}

	static class ViewHolder {
		TextView textView;
		ImageView item_right_img, item_left_img;
		LinearLayout ll_multi_id;
	}

	public List<RecordInfo> getList() {
		return list;
	}

	public void setList(List<RecordInfo> list) {
		this.list = list;
		initMap(list, -1);
	}

}
