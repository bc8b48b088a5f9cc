/*
 * Binds a QuestionDTO list to rows showing the title, the answer (or the placeholder "暂无回答"), the
 * created time, and a single highlighted row. itemsMay maps each position to a selected flag.
 * initMap rebuilds it for a given list, marks at most one position, and notifies so the list
 * repaints. getView passes that map and selectItemColor to ListViewUtility to colour the row, then
 * swaps the bottom strip's drawable by the same flag.
 */
package com.garberia.medixpubhd.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyDateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskQuestionAdapter extends BaseAdapter{
	
	@SuppressWarnings("unchecked")
	private List list;
	private LayoutInflater mInflater;
	private Context context;
	public static boolean isLoadFooter = false;
	/**
	 * The map is keyed by list position, not question id, so it must be rebuilt through initMap
	 * whenever the list changes.
	 */
	private Map<Integer, Boolean>itemsMay;// 多选id
	private int selectItemColor = -1;

	@SuppressWarnings("unchecked")
	public AskQuestionAdapter(Context context,List datas){
		this.context = context;
		list = datas;
		mInflater = LayoutInflater.from(context);
		// Passing -1 starts the adapter with no row selected.
		initMap(datas, -1);
		selectItemColor = context.getResources().getColor(
				R.color.selectItemColor);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the question's own id rather than the position, so each element must be a
		// QuestionDTO.
		return ((QuestionDTO)list.get(position)).getId();
	}
	/**
	 * 初始化多选id
	 * 
	 * @param listData
	 */
	public void initMap(List listData , int selectItem) {
		itemsMay = new HashMap<Integer, Boolean>();
		for (int i = 0; i < listData.size(); i++) {
			itemsMay.put(i, false);
		}
		// selectItem is not range-checked: initMap(list of 3, 5) adds key 5 as true, and no shown
		// row reads it.
		if (selectItem != -1) {
			itemsMay.put(selectItem, true);
		}
		// This refresh lets visible rows repaint with the new selection.
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view;

		if (convertView == null) {
			view = (RelativeLayout) mInflater.inflate(R.layout.mx_ask_question_list_item, parent,
					false);
		} else {
			view = (RelativeLayout) convertView;
		}
		ViewHolder vh = (ViewHolder) view.getTag();
		if(vh == null){
			vh = createViewHolder(view);
		}
		QuestionDTO entity = (QuestionDTO) list.get(position);
		vh.title.setText(entity.getTitle());
		// Only an exact empty string gets the placeholder; a null answer goes into the first
		// branch.
		if(!"".equals(entity.getAnswer())){
			vh.answere.setText(entity.getAnswer());
		}else{
			vh.answere.setText("暂无回答");
		}
		// With a null date, the text is not set here, so a recycled row keeps its previous date
		// text.
		if(entity.getCreated_date() != null){
			vh.created_date.setText(MyDateUtil.getDistanceTime(entity.getCreated_date()));
		}
		// The colour is set on every bind, so recycled rows always get the same date colour.
		vh.created_date.setTextColor(context.getResources().getColor(R.color.bgLightBlue));
		ListViewUtility.isShowSelecter_BgByColor(list, position, vh.ll_multi_id,
				itemsMay, -1, selectItemColor);
		boolean isShowSelect = false;
		// Positions missing from the map return null, and this guard stops a null Boolean from
		// being unboxed.
		if(itemsMay.get(position) != null){
			isShowSelect = itemsMay.get(position);
		}
		if(isShowSelect){
			vh.ask_list_bottom_bg.setBackgroundResource(R.drawable.listitem_middle_sel);
		}else{
			vh.ask_list_bottom_bg.setBackgroundResource(R.drawable.ask_list_bottom_bg);
		}
		return view;
	}
	
	private ViewHolder createViewHolder(RelativeLayout view){
		
		ViewHolder vh = new ViewHolder();
		
		vh.title = (TextView) view.findViewById(R.id.title);
		vh.answere = (TextView) view.findViewById(R.id.answer);
		vh.created_date = (TextView) view.findViewById(R.id.created_date);
		vh.ll_multi_id = (LinearLayout) view.findViewById(R.id.ll_multi_id);
		vh.ask_list_bottom_bg = (LinearLayout) view.findViewById(R.id.ask_list_bottom_bg);
		view.setTag(vh);
		
		return vh;
	}
	
	@SuppressWarnings("unchecked")
	public List getLists() {
		return list;
	}
	@SuppressWarnings("unchecked")
	public void setLists(List lists) {
		this.list = lists;
	}
	static class ViewHolder {
		LinearLayout ll_multi_id;
		TextView title;
		TextView answere;
		TextView created_date;
		LinearLayout ask_list_bottom_bg;
	}
}
