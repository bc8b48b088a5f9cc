/*
 * Adapts a list of labels to menu rows with a left icon. The icon for each row depends on the row
 * position and on which of four lists (UPLV to LASTBOTTOMLV) the adapter was told it serves
 * through setWhichLv. Only the BOTTOMLV list shows a selected row, using the itemsMay map that
 * initMap rebuilds; the other lists get a plain background from ListViewUtility. Row views are
 * reused, with a ViewHolder stored as each view's tag.
 */
package com.garberia.medixpubhd.more.adapter;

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
import com.garberia.medixpubhd.util.ListViewUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class More_MainAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	public static final int UPLV = 0, MIDDERLV = 1, BOTTOMLV = 2, LASTBOTTOMLV = 3;
	/**
	 * Stays -1 until setWhichLv is called; in that case no icon branch matches and bgRes stays 0.
	 */
	private int whichLv = -1;
	private Map<Integer, Boolean> itemsMay;
	private LayoutInflater mInflater;
	private int size = 0;

	/**
	 * Builds a fresh index-to-false map and sets selectItem to true. It only notifies when a row
	 * is selected, so a -1 call, as from the constructor, does not redraw.
	 */
	public void initMap(List listData, int selectItem) {

		itemsMay = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listData.size(); i++) {

			itemsMay.put(i, false);
		}
		if (selectItem != -1) {
			itemsMay.put(selectItem, true);
			notifyDataSetChanged();
		}

	}

	public More_MainAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size = MenuActivity.DIPTOPX * 10;
		initMap(list, -1);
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

		LinearLayout view;
		if (convertView == null) {
			view = (LinearLayout) mInflater.inflate(R.layout.listview_item,
					parent, false);
		} else {
			view = (LinearLayout) convertView;
		}
		// A recycled view already carries its holder in its tag; a newly inflated one gets a
		// holder created and attached.
		ViewHolder vh = (ViewHolder) view.getTag();
		if (vh == null) {
			vh = createViewHolder(view);
		}
		LinearLayout ll_multi_id = (LinearLayout) view
				.findViewById(R.id.ll_multi_id);
		// Stays zero when no case matches, and setBackgroundResource(0) then clears the icon
		// background.
		int bgRes = 0;
		if (whichLv == UPLV) {
			bgRes = R.drawable.mx_more_icon_favicon;
		} else if (whichLv == MIDDERLV) {
			switch (position) {
			case 0:
				bgRes = R.drawable.mx_more_icon_share;
				break;
			case 1:
				bgRes = R.drawable.mx_more_icon_feedback;
				break;
			default:
				break;
			}
		} else if (whichLv == BOTTOMLV) {
			switch (position) {
			case 0:
				bgRes = R.drawable.mx_more_icon_info;
				break;
			case 1:
				bgRes = R.drawable.mx_more_icon_law;
				break;
			case 2:
				bgRes = R.drawable.mx_more_icon_recommend;
				break;

			default:
				break;
			}
		} else if (whichLv == LASTBOTTOMLV) {
			bgRes = R.drawable.mx_more_icon_use_help;
		}

		vh.textView.setText(list.get(position));
		vh.item_left_img.setBackgroundResource(bgRes);
		// In BOTTOMLV the map goes to ListViewUtility, e.g. as {0:true, 1:false} after row 0 has
		// been tapped.
		if (whichLv == BOTTOMLV) {
			if (itemsMay != null) {
				ListViewUtility.isShowSelecter_Bg(list, position, ll_multi_id,
						itemsMay);
			}else{
				ListViewUtility.setListView_bg(position, ll_multi_id, list, false);
			}
		} else {
			ListViewUtility.setListView_bg(position, ll_multi_id, list, false);
		}
		return view;
	}

	public int getWhichLv() {
		return whichLv;
	}

	public void setWhichLv(int whichLv) {
		this.whichLv = whichLv;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();
		vh.textView = (TextView) view.findViewById(R.id.item_tv);
		vh.item_left_img = (ImageView) view.findViewById(R.id.item_left_img);
		// Set to visible once for each new holder, so every row this adapter draws shows the icon
		// view.
		vh.item_left_img.setVisibility(View.VISIBLE);
		view.setTag(vh);
		return vh;
	}

	static class ViewHolder {
		TextView textView;
		ImageView item_left_img;
	}

}
