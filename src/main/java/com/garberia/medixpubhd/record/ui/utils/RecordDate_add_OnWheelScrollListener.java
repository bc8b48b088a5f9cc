/*
 * Builds a date-time string from five wheel pickers and shows it in a TextView whenever a wheel
 * stops scrolling. onScrollingFinished updates the year, month, day, hour or minute field for the
 * wheel that stopped, then transform_y_M_d_h_m rebuilds the whole string from all five fields, so
 * values from earlier scrolls are kept. The static isFormat flag is shared by every instance and
 * chooses whether the TextView gets the full string or the shorter form from
 * RecordDateToMMdd_HHmm.
 */
package com.garberia.medixpubhd.record.ui.utils;

import android.util.Log;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelScrollListener;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordDate_add_OnWheelScrollListener implements OnWheelScrollListener{
	private TextView tv_y_M_d_h_m;
	private int year=1970,month=1,day=1,hour,minute;// 未滚动的滚轮停在第一项
	private String y_M_d_h_m;
	public static boolean isFormat=false;
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat(
	"yyyy-MM-dd hh:mm:ss");
	public RecordDate_add_OnWheelScrollListener(TextView tv_y_M_d_h_m){
		this.tv_y_M_d_h_m=tv_y_M_d_h_m;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
		
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel)throws Exception {
		// Each wheel turns its item index into a value with its own offset: index 42 on the
		// upper-left wheel gives year 2012, index 7 on the middle wheel gives month 8, and the
		// hour and minute wheels use the index unchanged.
		int newValue = wheel.getCurrentItem();
		// A new buffer is made on every call, so the string is rebuilt each time instead of
		// growing.
		StringBuffer y_M_d_h_m_sb=new StringBuffer();
		switch (wheel.getId()) {
		case R.id.my_wv_up_left:
			year=newValue+1970;
			break;
		case R.id.my_wv_up_middle:
			month=newValue+1;
			break;
		case R.id.my_wv_up_right:
			day=(newValue+1);
			break;
		case R.id.my_wv_down_left:
			hour=newValue;
			break;
		case R.id.my_wv_down_right:
			minute=newValue;
			break;

		default:
			break;
		}
		transform_y_M_d_h_m(y_M_d_h_m_sb);
		// With no TextView the string is still built and can be read through getY_M_d_h_m.
		if(tv_y_M_d_h_m!=null)
			if(isFormat)
				tv_y_M_d_h_m.setText(RecordDateToMMdd_HHmm(y_M_d_h_m));
			else
				tv_y_M_d_h_m.setText(y_M_d_h_m);
	}
	/**
	 * 把年月日时分拼成拼成一个字符串如：2012-08-20 15:36:00
	 * @param y_M_d_h_m_sb
	 */
	private void transform_y_M_d_h_m(StringBuffer y_M_d_h_m_sb ){
		
		// Month, day, hour and minute get a leading zero below 10, and seconds are always 00; the
		// year is not padded.
		y_M_d_h_m_sb.append(year);
		y_M_d_h_m_sb.append("-");
		if(month<10)
			y_M_d_h_m_sb.append("0");
		y_M_d_h_m_sb.append(month);
		y_M_d_h_m_sb.append("-");
		if(day<10)
		y_M_d_h_m_sb.append("0");
		y_M_d_h_m_sb.append(day);
		y_M_d_h_m_sb.append(" ");
		if(hour<10)
		y_M_d_h_m_sb.append("0");
		y_M_d_h_m_sb.append(hour);
		y_M_d_h_m_sb.append(":");
		if(minute<10)
		y_M_d_h_m_sb.append("0");
		y_M_d_h_m_sb.append(minute);
		y_M_d_h_m_sb.append(":");
		y_M_d_h_m_sb.append("00");
		this.y_M_d_h_m=y_M_d_h_m_sb.toString();
		Log.v("test", "transform_y_M_d_h_m_y_M_d_h_m_sb:"+y_M_d_h_m_sb);
	}
	public String getY_M_d_h_m() {
		return y_M_d_h_m;
	}
	public void setY_M_d_h_m(String y_M_d_h_m) {
		this.y_M_d_h_m = y_M_d_h_m;
	}
	
	
	
	public String RecordDateToMMdd_HHmm(String RecordDate) {

		// This pattern reads only up to the minutes, and parse(String) does not need to consume
		// the whole text, so 2012-08-20 15:36:00 becomes 08-20 15:36.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateStr;
		try {
			Date date = dateFormat.parse(RecordDate);
			dateFormat = new SimpleDateFormat("MM-dd HH:mm");
			dateStr = dateFormat.format(date);
		} catch (ParseException e) {
			// If the text cannot be parsed, the current time is shown in the same MM-dd HH:mm
			// form.
			dateFormat = new SimpleDateFormat("MM-dd HH:mm");
			dateStr = dateFormat.format(new Date());
		}
		return dateStr;
	}
	
}
