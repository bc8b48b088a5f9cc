/*
 * Drives a five-wheel date and time picker for year, month, day, hour and minute, and writes the
 * chosen moment into a TextView. All state is static, so one picker is active at a time.
 * getTimeView stores the target view and a fresh scroll listener, and loadView finds the wheels by
 * id in a view or an activity. showView then sets labels, adapters and listeners and moves the
 * wheels to the current time. Each finished scroll reaches the listener, which rebuilds the full
 * date string and updates the text. Month or year changes also rebuild the day range.
 */
package com.garberia.medixpubhd.util.myview.date_wheelview;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.myview.wheelview.NumericWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelChangedListener;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Date_WheelView {
	private static final String TAG = "Date_WheelView";

	/**
	 * Each range array holds the first and last value a wheel shows; a wheel item is the offset
	 * from the first value.
	 */
	public static Integer[] HOUR = { 0, 23 };

	public static Integer[] MINUTE = { 0, 59 };

	public static final String[] my_wv_left_data = { "上午", "下午" };

	public static final Integer[] YEAR = { 1970, 2070 };

	public static Integer[] MONTH = { 1, 12 };

	/**
	 * The day listener replaces this with a range of 28, 29, 30 or 31 days whenever the month or
	 * year changes.
	 */
	public static Integer[] DAY = { 1, 31 };

	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	private static String wv_Time;

	private static WheelView my_wv_year;

	private static WheelView my_wv_month;

	private static WheelView my_wv_day;

	private static WheelView my_wv_hour;

	private static WheelView my_wv_minute;

	private static NumericWheelAdapter time_wv_rightAdapter;

	public static RecordDate_add_OnWheelScrollListener scrollListener;
	private static TextView RecordDate;

	public static void getTimeView(TextView RecordDate, View parent) {
		// This overload always selects the short month-day display.
		RecordDate_add_OnWheelScrollListener.isFormat = true;
		Date_WheelView.RecordDate = RecordDate;
		// The listener must exist before showView, because showUpWheelView and showDownWheelView
		// register it on the wheels.
		Date_WheelView.scrollListener = new RecordDate_add_OnWheelScrollListener(RecordDate);
		Date_WheelView.loadView(parent);
		Date_WheelView.showView();
	}

	public static void getTimeView(TextView RecordDate, View parent, boolean isFormat) {
		RecordDate_add_OnWheelScrollListener.isFormat = isFormat;
		Date_WheelView.RecordDate = RecordDate;
		Date_WheelView.scrollListener = new RecordDate_add_OnWheelScrollListener(RecordDate);

		Date_WheelView.loadView(parent);
		Date_WheelView.showView();
	}

	/**
	 * Selects the long year-month-day display and looks the wheels up in the activity's own
	 * layout.
	 */
	public static void getTimeView(TextView RecordDate, Activity activity) {
		RecordDate_add_OnWheelScrollListener.isFormat = false;
		Date_WheelView.RecordDate = RecordDate;
		Date_WheelView.scrollListener = new RecordDate_add_OnWheelScrollListener(RecordDate);

		Date_WheelView.loadView(activity);
		Date_WheelView.showView();
	}

	public static void loadView(View parent) {

		my_wv_year = (WheelView) parent.findViewById(R.id.my_wv_up_left);
		my_wv_month = (WheelView) parent.findViewById(R.id.my_wv_up_middle);
		my_wv_day = (WheelView) parent.findViewById(R.id.my_wv_up_right);

		my_wv_hour = (WheelView) parent.findViewById(R.id.my_wv_down_left);
		my_wv_minute = (WheelView) parent.findViewById(R.id.my_wv_down_right);

	}

	public static void loadView(Activity activity) {
		my_wv_year = (WheelView) activity.findViewById(R.id.my_wv_up_left);
		my_wv_month = (WheelView) activity.findViewById(R.id.my_wv_up_middle);
		my_wv_day = (WheelView) activity.findViewById(R.id.my_wv_up_right);

		my_wv_hour = (WheelView) activity.findViewById(R.id.my_wv_down_left);
		my_wv_minute = (WheelView) activity.findViewById(R.id.my_wv_down_right);
	}

	public static void showView() {

		my_wv_year.setClickable(true);
		my_wv_month.setClickable(true);
		my_wv_day.setClickable(true);

		my_wv_hour.setClickable(true);
		my_wv_minute.setClickable(true);

		my_wv_year.setLabel("年");
		my_wv_month.setLabel("月");
		my_wv_day.setLabel("日");
		my_wv_hour.setLabel("时");
		my_wv_minute.setLabel("分");

		// Adapters and listeners must be in place before initWheelView moves the wheels and reads
		// them back through the listener.
		showUpWheelView();
		showDownWheelView();
		initWheelView();
	}

	private static void showUpWheelView() {

		my_wv_year.setVisibleItems(3);
		my_wv_month.setVisibleItems(3);
		my_wv_day.setVisibleItems(3);

		my_wv_year.setAdapter(NumericWheelAdapter.getAdapter(YEAR, "%04d"));
		my_wv_month.setAdapter(NumericWheelAdapter.getAdapter(MONTH, "%02d"));
		time_wv_rightAdapter = NumericWheelAdapter.getAdapter(DAY, "%02d");

		OnWheelChangedListener dayListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Wheel items start at 0, so item 1 is February; for example year item 54 is 2024,
				// and 2024 % 4 == 0 gives a 29-day range.
				int month = my_wv_month.getCurrentItem() + 1;
				if (month == 2) {
					DAY = new Integer[] { 1, (my_wv_year.getCurrentItem() + 1970) % 4 == 0 ? 29 : 28 };
				} else if (month == 4 || month == 6 || month == 9 || month == 11) {
					DAY = new Integer[] { 1, 30 };
				} else {
					DAY = new Integer[] { 1, 31 };
				}

				// A new adapter is built because the range differs per month; the listener call
				// that follows refreshes the text with the day wheel's current item.
				time_wv_rightAdapter = NumericWheelAdapter.getAdapter(DAY, "%02d");
				my_wv_day.setAdapter(time_wv_rightAdapter);
				// onScrollingFinished declares Exception, so a failure here is only logged and the
				// wheels keep working.
				try {
					scrollListener.onScrollingFinished(my_wv_day);
				} catch (Exception e) {
					Log.e("test", "_e.getMessage():" + e.getMessage());
				}

			}

		};
		my_wv_month.addChangingListener(dayListener);
		my_wv_year.addChangingListener(dayListener);
		my_wv_day.setAdapter(time_wv_rightAdapter);

		my_wv_year.addScrollingListener(scrollListener);
		my_wv_month.addScrollingListener(scrollListener);
		my_wv_day.addScrollingListener(scrollListener);
	}

	private static void showDownWheelView() {

		my_wv_hour.setVisibleItems(3);
		my_wv_hour.setAdapter(NumericWheelAdapter.getAdapter(HOUR, "%02d"));

		my_wv_minute.setVisibleItems(3);
		my_wv_minute.setAdapter(NumericWheelAdapter.getAdapter(MINUTE, "%02d"));

		my_wv_hour.addScrollingListener(scrollListener);
		my_wv_minute.addScrollingListener(scrollListener);
	}

	private static void initWheelView() {

		int year, month, day, hour, minute;

		Calendar calendar = Calendar.getInstance();
		Date data = new Date();
		calendar.setTime(data);

		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2, becomes month 3, and maps back to wheel
		// item 2.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		// Items are offsets from each range's start: year 2024 is item 54 and day 5 is item 4,
		// while hour and minute items equal their values.
		my_wv_year.setCurrentItem(year - 1970);
		my_wv_month.setCurrentItem(month - 1);
		my_wv_day.setCurrentItem(day - 1);
		my_wv_hour.setCurrentItem(hour);
		my_wv_minute.setCurrentItem(minute);

		getWV_Time();
	}

	private static void getWV_Time() {
		try {

			// Each call fills only the field for that wheel's id, so all five run before the
			// string is read; otherwise any part not yet set would stay 0.
			scrollListener.onScrollingFinished(my_wv_year);
			scrollListener.onScrollingFinished(my_wv_month);
			scrollListener.onScrollingFinished(my_wv_day);
			scrollListener.onScrollingFinished(my_wv_hour);
			scrollListener.onScrollingFinished(my_wv_minute);
			wv_Time = scrollListener.getY_M_d_h_m();
			Log.i(TAG, "getWV_Time:dateFormat2.format(dateFormat1.parse(wv_Time))_" + wv_Time);
			// With the long display, the text is set once more from the completed string.
			if (RecordDate_add_OnWheelScrollListener.isFormat == false) {
				String yMdhm = formarTime(wv_Time);
				RecordDate.setText(yMdhm);
				Log.i(TAG, ":TAG_");
			}
		} catch (Exception e) {

			Log.e("test", "_e.getMessage():" + e.getMessage());
		}

	}

	/**
	 * Converts the listener's full date string to year-month-day hour:minute by parsing and
	 * reformatting it, so 2024-03-05 09:07:00 becomes 2024-03-05 09:07. A string that does not
	 * match throws ParseException to the caller.
	 */
	public static String formarTime(String wv_Time) throws ParseException {
		SimpleDateFormat dateFormat1;
		dateFormat1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

		Date date = dateFormat1.parse(wv_Time);
		String yMdhm;
		dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		yMdhm = dateFormat1.format(date);

		Log.i(TAG, ":yMdhm_" + yMdhm);
		return yMdhm;
	}
}
