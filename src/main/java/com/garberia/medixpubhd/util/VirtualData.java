/*
 * Fills a ListView with CommonListItem rows through an adapter that inflates listview_item for
 * each row. The adapter picks a rounded-group background from the row's position. One entry point
 * builds 15 placeholder items and the other takes the caller's list. Both set a transparent cache
 * color hint, attach a new adapter and return the same ListView.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.entity.CommonListItem;

import java.util.ArrayList;
import java.util.List;

public class VirtualData {

	public static ListView getVirtualDataToListView(Context context,
			ListView listView) {
		// 0x00000000 is fully transparent, so no solid color is painted behind rows while the list
		// scrolls.
		listView.setCacheColorHint(0x00000000);
		List<CommonListItem> list = new ArrayList<CommonListItem>();
		// Labels run from "0VirtualData" to "14VirtualData".
		for (int i = 0; i < 15; i++) {
			list.add(new CommonListItem(i + "VirtualData"));
		}
		listView.setAdapter(new VirtualDataAdapter(context, list));
		return listView;
	}

	public static ListView getVirtualDataToListView(final Activity activity,
			final ListView listView, final List<CommonListItem> list) {
		listView.setCacheColorHint(0x00000000);
		// The adapter stores this same list reference, so changes made to it later appear after
		// notifyDataSetChanged.
		listView.setAdapter(new VirtualDataAdapter(activity, list));
		return listView;
	}

	// ---------------------------------- 数据适配器类 ---------------------------------------
	public static class VirtualDataAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<CommonListItem> list;

		/**
		 * Leaves list null, so getCount, getItem, getItemId and getView throw until setList is
		 * called.
		 */
		public VirtualDataAdapter(Context context) {
			this.context = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public VirtualDataAdapter(Context context, List<CommonListItem> list) {
			this.context = context;
			this.list = list;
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
			// The id comes from the item's own get_id, not from its position.
			return list.get(position).get_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout mLinearLayout = null;
			TextView item_tv = null;
			LinearLayout ll_multi_id;
			// Reuses convertView when the ListView offers one. The children are looked up again
			// either way, and the text and background are reset below, so a recycled row keeps
			// nothing from its previous position.
			if (convertView == null) {
				mLinearLayout = (LinearLayout) mInflater.inflate(
						R.layout.listview_item, parent,false);
				
				
			} else {
				
				mLinearLayout = (LinearLayout) convertView;
			}
			item_tv = (TextView) mLinearLayout.findViewById(R.id.item_tv);
			ll_multi_id = (LinearLayout) mLinearLayout
					.findViewById(R.id.ll_multi_id);
			item_tv.setText(list.get(position).getItemWord());
			// Checked in this order: one item gives single, the last row gives bottom, the first
			// gives top, and any other row gives middle. For 3 items, row 0 is top, row 1 middle
			// and row 2 bottom. The size-1 case comes first because the only row is both first and
			// last.
			if (list.size() == 1) {
				ll_multi_id
						.setBackgroundResource(R.drawable.listitem_single_bg);
			} else {
				if ((position + 1) == list.size()) {
					ll_multi_id
							.setBackgroundResource(R.drawable.listitem_bottom_bg);
				} else if (position == 0) {
					ll_multi_id
							.setBackgroundResource(R.drawable.listitem_top_bg);
				} else {
					ll_multi_id
							.setBackgroundResource(R.drawable.listitem_middle_bg);
				}
			}
			
			return mLinearLayout;
		}

		public List<CommonListItem> getList() {
			return list;
		}

		/**
		 * Replaces the list without notifying; the caller must call notifyDataSetChanged for the
		 * ListView to redraw.
		 */
		public void setList(List<CommonListItem> list) {
			this.list = list;
		}

	}
}
