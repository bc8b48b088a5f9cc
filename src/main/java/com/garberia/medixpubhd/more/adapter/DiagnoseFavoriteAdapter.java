/*
 * Adapts a list of CommonListItem entries to rows that show each item's word, with one row
 * optionally marked as selected. The selection lives in itemsMay, a map from row index to flag
 * that initMap rebuilds whenever the list is set. getView passes this map to ListViewUtility to
 * choose each row's background.
 */
package com.garberia.medixpubhd.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.entity.CommonListItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnoseFavoriteAdapter extends BaseAdapter {
	private Context context;
	private List<CommonListItem> list;
	private LayoutInflater mInflater;
	public static boolean isLoadFooter=false;
	private Map<Integer, Boolean> itemsMay;

	/**
	 * Leaves list and itemsMay unset; setList must supply both before the adapter is counted or
	 * drawn.
	 */
	public DiagnoseFavoriteAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public DiagnoseFavoriteAdapter(Context context, List<CommonListItem> list) {
		this.context = context;
		this.list = list;
		initMap(list, -1);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each item's own _id, not from its position.
		return list.get(position).get_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout view;
		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(R.layout.listview_item,
					parent, false);
		} else {
			view = (LinearLayout) convertView;
		}
		TextView textView = (TextView) view.findViewById(R.id.item_tv);
		textView.setText(list.get(position).getItemWord());
		LinearLayout ll_multi_id = (LinearLayout) view
				.findViewById(R.id.ll_multi_id);
		ListViewUtility.isShowSelecter_Bg(list, position, ll_multi_id, itemsMay);
		return view;
	}

	public List<CommonListItem> getList() {
		return list;
	}

	public void setList(List<CommonListItem> list) {
		this.list = list;
		initMap(list, -1);
	}

	/**
	 * Replaces the map rather than editing it, so a shorter new list leaves no stale indices; e.g.
	 * three items with selectItem 1 give {0:false, 1:true, 2:false}, and -1 marks nothing. It
	 * always notifies, so rows redraw even when nothing is selected.
	 */
	public void initMap(List listData, int selectItem) {

		itemsMay = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listData.size(); i++) {

			itemsMay.put(i, false);
		}
		if (selectItem != -1) {
			itemsMay.put(selectItem, true);

		}
		notifyDataSetChanged();

	}

}
