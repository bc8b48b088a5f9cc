/*
 * Binds a list of AnswerDTO entries to rows of mx_ask_info_list_item, showing the username, the
 * content and a date formatted by MyDateUtil.getDistanceTime. Rows are recycled through
 * convertView, with a ViewHolder kept in each row's tag so the lookups run once per row view.
 * setLists replaces the list reference without refreshing the list, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.garberia.medixpubhd.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.entity.AnswerDTO;
import com.garberia.medixpubhd.util.MyDateUtil;

import java.util.List;

public class AskInfoAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * This is a raw list, and getView casts each element to AnswerDTO, so any other element type
	 * throws ClassCastException.
	 */
	private List lists;
	private Context context;
	public static boolean isLoadFooter = false;

	public AskInfoAdapter(Context context, List datas) {
		this.context = context;
		lists = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// This always returns null, so callers read entries through getLists().get(position)
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout view;

		if (convertView == null) {
			view = (RelativeLayout) mInflater.inflate(
					R.layout.mx_ask_info_list_item, parent, false);

		} else {
			view = (RelativeLayout) convertView;
		}
		// A freshly inflated row has no tag, so its holder is built and attached here once.
		ViewHolder vh = (ViewHolder) view.getTag();

		if (vh == null) {

			vh = createViewHolder(view);

		}
		AnswerDTO entity = ((AnswerDTO) lists.get(position));
		vh.username.setText(entity.getUsername());
		vh.answere.setText(entity.getContent());
		// The date is passed on without a null check.
		vh.created_date.setText(MyDateUtil.getDistanceTime(entity.getCreated_date()));
		return view;
	}

	private ViewHolder createViewHolder(RelativeLayout view) {

		ViewHolder vh = new ViewHolder();
		vh.username = (TextView) view.findViewById(R.id.username);
		vh.answere = (TextView) view.findViewById(R.id.answer);
		vh.created_date = (TextView) view.findViewById(R.id.created_date);
		view.setTag(vh);
		return vh;
	}

	static class ViewHolder {
		TextView username;
		TextView answere;
		TextView created_date;
	}

	public List getLists() {
		return lists;
	}

	public void setLists(List lists) {
		this.lists = lists;
	}

}
