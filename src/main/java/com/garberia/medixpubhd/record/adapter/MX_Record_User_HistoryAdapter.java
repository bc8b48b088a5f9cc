/*
 * Lists user history records, each row showing a date and its content text. A map from position to
 * selected state is passed to ListViewUtility.isShowSelecter_Bg to draw each row's selection
 * background. initMap rebuilds that map with every index false and one optional index true, then
 * refreshes the list. The list constructor and setList both call initMap with -1. The one-argument
 * constructor leaves both the list and the map null, so setList must run before the list view asks
 * for getCount.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_User_History;
import com.garberia.medixpubhd.util.ListViewUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 用户历史记录适配器
 */
public class MX_Record_User_HistoryAdapter extends BaseAdapter {
	public static boolean isLoadFooter = false;
	private LayoutInflater mInflater;
	private List<MX_Record_User_History> list;
	private Context context;
	/**
	 * Keys run from 0 to the list size minus one, plus the selected index if one was given.
	 */
	private Map<Integer, Boolean> itemsMay;
	int size = 10;
	
	
	public MX_Record_User_HistoryAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
	}
	public MX_Record_User_HistoryAdapter(Context context,
			List<MX_Record_User_History> list) {
		// ListView对象通过BaseAdapter提供的数据来生成要显示的内容
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
		
		initMap(list,- 1);
	}
	
	/**
	 * @Description: Item选中状态集合
	 */
	public void initMap(List listData,int selectItem) {
		itemsMay = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listData.size(); i++) {
			itemsMay.put(i, false);
		}
		//默认选中项
		if (selectItem!= -1) {
			itemsMay.put(selectItem, true);
		}
		// Refreshing here redraws the rows with the new selection state.
		this.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LinearLayout view;
		ViewHolder vh;

		// convertView为空则使用inflate方法来获得一个View
		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(
					R.layout.mx_record_common_list_item, parent, false);
		} else {
			view = (LinearLayout) convertView;
		}

		// 使用了ViewHolder加快页面响应
		vh = (ViewHolder) view.getTag();
		// A recycled row already carries the holder that createViewHolder stored as its tag.
		if (vh == null) {
			vh = createViewHolder(view);
		}

		MX_Record_User_History record_History = list.get(position);
	
		// date
		vh.date.setText(record_History.getRecordDate());
		// content
		Log.v("test", "getView_recordInfo.getContent():"+record_History.getContent());
		vh.content.setText(record_History.getContent());

		//点击背景
		ListViewUtility.isShowSelecter_Bg(list,position,vh.ll_multi_id,itemsMay);
		
		// The view returned is the inflated row itself, whose background has been set by the
		// helper from the map.
		return view;

	}

	/**
	 * @Description: 创建ViewHolder并进行了findViewById
	 * @param view
	 *            子项View对象
	 * @return 子项ViewHolder对象
	 */
	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();

		vh.date= (TextView) view.findViewById(R.id.date);
		vh.content = (TextView) view.findViewById(R.id.content);
		vh.ll_multi_id = (LinearLayout) view.findViewById(R.id.ll_multi_id);

		view.setTag(vh);
		return vh;
	}

	public List<MX_Record_User_History> getList() {
		return list;
	}

	/**
	 * Rebuilding the map keeps its keys in step with the new list, clears any selection, and
	 * refreshes the list.
	 */
	public void setList(List<MX_Record_User_History> list) {
		this.list = list;
		initMap(list,- 1);
	}

	/**
	 * @Description:ListView列表中的优化类
	 */
	static class ViewHolder {
		TextView date;
		TextView content;
		LinearLayout ll_multi_id;
	}
}
