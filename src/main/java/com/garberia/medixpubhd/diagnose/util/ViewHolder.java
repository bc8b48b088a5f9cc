/*
 * Holds references to one list row's child views, so a row can be reconfigured without looking
 * them up again.
 */
package com.garberia.medixpubhd.diagnose.util;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;

/**
 * 封装listView的item控件
 * 
 */
public class ViewHolder {
	public TextView tv1 = null, tv2 = null, tv3 = null;
	public CheckBox cb = null;
	public LinearLayout ll = null;
	public ImageView leftImg = null, rightmg = null;
	public ImageView rightIBtn = null;

	/**
	 * Turns the row into a load-more prompt: hides both text views, the checkbox and the right
	 * button, then shows tv3 with the prompt text on white and returns it. tv1, tv2, tv3, cb and
	 * rightIBtn must all be set beforehand.
	 */
	public static TextView getLoadMoreView(ViewHolder holder) {
		holder.tv1.setVisibility(View.GONE);
		holder.tv2.setVisibility(View.GONE);
		holder.cb.setVisibility(View.GONE);
		holder.tv3.setVisibility(View.VISIBLE);
		holder.rightIBtn.setVisibility(View.GONE);
		holder.tv3.setText(R.string.tv_prompt_loadmore);
		holder.tv3.setBackgroundColor(Color.WHITE);
		return holder.tv3;
	}
}
