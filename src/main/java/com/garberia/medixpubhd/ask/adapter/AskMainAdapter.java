/*
 * Fills grid cells with a topic's image and name from a TopicDTO list. A topic with an image link
 * gets the image loaded through HttpUtil.showAsynImgBackground, with the downloading drawable
 * passed as the fallback resource. Without a link, the image falls back to a local drawable from
 * AskMainActivity.ITEM_IV_ARRAY, chosen by position. Cells are recycled, with a ViewHolder stored
 * in the view tag.
 */
package com.garberia.medixpubhd.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.AskMainActivity;
import com.garberia.medixpubhd.ask.entity.TopicDTO;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.HttpUtil;

import java.util.List;

public class AskMainAdapter extends BaseAdapter {

	private List<TopicDTO> list;
	private LayoutInflater mInflater;
	private Context context;

    public AskMainAdapter(Context context,List<TopicDTO> list){
    	this.context = context;
    	this.list = list;
    	mInflater = LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// This always returns null, so callers cannot fetch a TopicDTO through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view;
		if (convertView == null) {
			view = (RelativeLayout) mInflater.inflate(R.layout.mx_ask_girdview_item, parent, false);
		} else {
			view = (RelativeLayout) convertView;
		}
		ViewHolder vh = (ViewHolder) view.getTag();
		if (vh == null) {
			vh = createViewHolder(view);
		}
		
		TopicDTO topicDTo = list.get(position);
		// rid starts as the placeholder drawable and is replaced only in the local-image branch.
		int rid = R.drawable.downloading;
		if (!DataCheckUtil.isNull(topicDTo.getImg())) {//有图片链接,否则赋予本地图片
			HttpUtil.showAsynImgBackground(context, vh.item_iv, topicDTo.getImg(), rid);
		} else if ((position+1) <= AskMainActivity.ITEM_IV_ARRAY.length){
			rid = AskMainActivity.ITEM_IV_ARRAY[position];
			vh.item_iv.setBackgroundResource(rid);
		}
		vh.item_tv.setText(topicDTo.getName());
		
		return view;
	}
	
	static class ViewHolder {
		ImageView item_iv;
		TextView item_tv;
	}

	private ViewHolder createViewHolder(RelativeLayout view){
		
		ViewHolder vh = new ViewHolder();
		
		vh.item_iv = (ImageView) view.findViewById(R.id.item_iv);
		vh.item_tv = (TextView) view.findViewById(R.id.item_tv);
		
		view.setTag(vh);
		
		return vh;
	}
	
}
