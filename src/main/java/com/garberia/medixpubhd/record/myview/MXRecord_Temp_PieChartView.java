/*
 * Pie chart subclass that only supplies six labels and colours, ordered from the hottest band down
 * to the lowest, so data must list its counts in that same order and hold no more than six.
 */
package com.garberia.medixpubhd.record.myview;

import android.content.Context;
import android.widget.LinearLayout;

import com.garberia.medixpubhd.R;

import java.util.ArrayList;

/**
 * 体温类型分布饼图: data 为六个体温段的次数(由高到低)
 */
public class MXRecord_Temp_PieChartView extends MXRecord_PieChartView {

	public MXRecord_Temp_PieChartView(Context context, LinearLayout layout, ArrayList<Double> data) {
		// Entry i of data takes labels[i] and colors[i] in the parent's drawing loop.
		super(context, data,
				new String[] { "超高热(>41℃)", "高热(39.1~41℃)", "中等热(38.1~39℃)", "低热(37.1~38℃)", "正常(35~37℃)", "偏低(<35℃)" },
				new int[] { context.getResources().getColor(R.color.red), context.getResources().getColor(R.color.bgRed), 0xffff9900,
						0xfff0c419, 0xff4cae4c, context.getResources().getColor(R.color.bgLightBlue) });
	}
}
