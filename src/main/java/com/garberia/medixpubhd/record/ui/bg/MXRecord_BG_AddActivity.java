/*
 * Form screen for adding one BG record. It has three rows (a value, a duration choice and a record
 * time), and each opens its own picker panel below, with only one panel visible at a time. Tapping
 * a row highlights it via showSelect_bg and shows its panel; gaining focus shows the panel without
 * changing the highlight. Wheel listeners write the picked value straight into the row's TextView
 * and, for duration, into the static durationIndex. The confirm button runs checkData, inserts a
 * row into MX_Record_BG, raises refresh flags and handlers, then closes
 * MXRecord_BG_ViewPager.panel; cancel closes it without saving.
 */
package com.garberia.medixpubhd.record.ui.bg;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.wheelview.ArrayWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.NumericWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelChangedListener;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelScrollListener;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.util.myview.date_wheelview.RecordDate_add_OnWheelScrollListener;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.date_wheelview.Date_WheelView;

import java.text.SimpleDateFormat;

public class MXRecord_BG_AddActivity extends MyActivity implements
		View.OnClickListener, View.OnFocusChangeListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * Static, so the last duration picked survives across instances of this screen. This index is
	 * what gets saved, not the duration text.
	 */
	private static int durationIndex;
	private TextView edit1_left, duration_left, BG_RecordTime_left;
	private LinearLayout edit1_ll, duration_ll, BG_RecordTime_ll;

	private LinearLayout ll_BG_WheelView, ll_duration_WheelView;
	private RelativeLayout rl_record_timeView;
	private TextView BG,RecordDate,duration;
	WheelView wv_left, wv_right;
	private WheelView durationWV;
	private NumericWheelAdapter wv_leftAdapter,wv_rightAdapter;
	private int selectTextColor, gray;

	/**
	 * The saved value is the index into this array, so reordering it changes the meaning of stored
	 * rows.
	 */
	public static String[] durations = { "空腹", "餐后" };
	
	private boolean dataChanged = false;
	/**
	 * True while a value wheel is being scrolled. The change listener then skips updates, and the
	 * scroll-finished callback writes the value once.
	 */
	private boolean dataScrolled = false;
	public static final String[] my_wv_left_data = { "上午", "下午" };
	public static final Integer[] YEAR = { 1970, 2070 };
	public static Integer[] MONTH = { 1, 12 };
	public static Integer[] DAY = { 1, 31 };
	public static Integer[] HOUR = { 0, 23 };
	public static Integer[] MINUTE = { 0, 59 };

	private WheelView my_wv_year, my_wv_month, my_wv_day, my_wv_hour,my_wv_minute;
	private StringBuilder y_m_d, h_M;
	private RecordDate_add_OnWheelScrollListener scrollListener;
	private NumericWheelAdapter time_wv_rightAdapter;
	private static final String TAG = "MXRecord_BG_AddActivity";
	/**
	 * Alias of this for use inside the anonymous listeners.
	 */
	private Activity activity = MXRecord_BG_AddActivity.this;
	private String wv_Time;
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android requires window features to be requested
		// first. loadView and initTitleBar then rely on the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_record_bg_add);
		init();
		loadView();
		initTitleBar();
		// When BG takes focus, onFocusChange opens the value wheel, and showBG_WheelView replaces
		// the placeholder with the current wheel value.
		BG.requestFocus();// 初始化默认获得焦点
	}

	private void init() {
		y_m_d = new StringBuilder();
		h_M = new StringBuilder();
		Resources res = getResources();
		// Colours for unselected and selected row labels, used by showSelect_bg.
		gray = res.getColor(R.color.gray);
		selectTextColor = res.getColor(R.color.selectTextColor);
	}

	
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_addbg);

		Button titlebar_cancel_btn = TitleBarUtil
				.getBtn_left(MXRecord_BG_AddActivity.this);
		titlebar_cancel_btn	.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the panel without touching the database.
						MXRecord_BG_ViewPager.panel.close();
					}
				});
		TitleBarUtil.showLongTitle(MXRecord_BG_AddActivity.this);
		Button titlebar_ensure_btn = TitleBarUtil	.getBtn_right(MXRecord_BG_AddActivity.this);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.titlebar_btn_bg_sl);	
		titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkData()) {

							MXRecord_DBHelper  dbHelper = MXRecord_DBHelper.getInstance(activity);
							String[] keys=MXRecord_SetData.MX_RECORD_BG_ADDCOLUMNNAMES;
									// Values are positional and must follow the order of
									// MX_RECORD_BG_ADDCOLUMNNAMES: value text, duration index,
									// record time text, then Record_ItemFactory.values[0].
									String[] values={
									BG.getText().toString()
									,String.valueOf(durationIndex)
									,RecordDate.getText().toString()
									, Record_ItemFactory.values[0]
									};
									dbHelper.addDataToDB("MX_Record_BG", keys, values);
									// These flags and handlers make the record list and BG views
									// reload. record_BG is re-read via getLastRecord_BG for the
									// current userId.
									MXRecordListActivity.isReflush=true;
									int userId = Record_ItemFactory.userId;
									Record_ItemFactory.record_BG=Record_ItemFactory.getLastRecord_BG(dbHelper,userId);
									MXRecord_BG_ViewPager.isInitList=true;
									config.flushMyBGViewHandler();
									config.flushMyRecordListHandler();
									
							MXRecord_BG_ViewPager.panel.close();
						}
					}
				});
	}

	/**
	 * Checks the rows top to bottom. The first row whose text still equals the "请选择" string gets
	 * focus and a shake animation, and the method returns false. It returns true only when no row
	 * matches.
	 */
	private boolean checkData() {
		boolean result = false;
		if (BG.getText().toString().equals("请选择")) {
			BG.requestFocus();
			BG.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		} else if (duration.getText().toString().equals("请选择")) {
			duration.requestFocus();
			duration.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake));
		} else if (RecordDate.getText().toString().equals("请选择")) {
			RecordDate.requestFocus();
			RecordDate.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake));
		} else
			result = true;
		return result;
	}

	private void loadView() {
		edit1_left = (TextView) findViewById(R.id.edit1_left);
		duration_left = (TextView) findViewById(R.id.duration_left);
		BG_RecordTime_left = (TextView) findViewById(R.id.BG_RecordTime_left);

		edit1_ll = (LinearLayout) findViewById(R.id.edit1_ll);
		duration_ll = (LinearLayout) findViewById(R.id.duration_ll);
		BG_RecordTime_ll = (LinearLayout) findViewById(R.id.BG_RecordTime_ll);

		BG = (TextView) findViewById(R.id.edit1);
		BG.setOnClickListener(this);
		BG.setOnFocusChangeListener(this);
		
		wv_left = (WheelView) findViewById(R.id.wv_left);
		wv_right = (WheelView) findViewById(R.id.wv_right);
		wv_left.setLabel("  ");
		wv_right.setLabel("  ");
		// Left wheel items run from 2 to 20, shown with two digits, and right wheel items run from
		// 0 to 9; together they form a value with one decimal. getLeftWVValue adds 2 to turn the
		// left item index into the integer part.
		wv_leftAdapter = new NumericWheelAdapter(2, 20, "%02d");
		wv_rightAdapter = new NumericWheelAdapter(0, 9);
		wv_left.setAdapter(wv_leftAdapter);
		wv_right.setAdapter(wv_rightAdapter);
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(!dataScrolled){//如果dataScrolled 滚动时不赋值，而是当滚动完成时才赋值
					dataChanged = true;
					// Example: left item 6 and right item 3 give "8.3". At 20 the decimal is
					// forced to 0 and the right wheel is limited to 0, so 20.0 is the top value.
					// Below 20 the right wheel is opened back up to 9.
					if (getLeftWVValue() == 20) {
						BG	.setText(new StringBuilder(String.valueOf(getLeftWVValue())).append(".")
										.append(0).toString());
						wv_rightAdapter.setMaxValue(0);
					} else {
						BG.setText(new StringBuilder(String.valueOf(getLeftWVValue())).append(".")
										.append(wv_right.getCurrentItem()).toString());
						wv_rightAdapter.setMaxValue(9);
					}
					dataChanged = false;
				}
			}};
		wv_left.addChangingListener(wheelListener);
		wv_right.addChangingListener(wheelListener);

		OnWheelScrollListener inner_scrollListener=new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				dataScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Clearing dataScrolled first lets later single-step changes update the text
				// again. The text is then set with the same cap at 20 as the change listener.
				dataScrolled = false;
				 dataChanged = true;
				 if (getLeftWVValue() == 20) {
					 BG .setText(new StringBuilder(String.valueOf(getLeftWVValue())).append(".") .append(0).toString());
					 wv_rightAdapter.setMaxValue(0);
				 } else {
					 BG.setText(new StringBuilder(String.valueOf(getLeftWVValue())).append(".").append(wv_right.getCurrentItem()).toString());
					 wv_rightAdapter.setMaxValue(9);
				 }
				 dataChanged = false;
			}
		};
		wv_left.addScrollingListener(inner_scrollListener);
		wv_right.addScrollingListener(inner_scrollListener);
		
		
		
		// Item 6 on the left is the value 8.
		wv_left.setCurrentItem(6);// 设置当前滚动项目
		wv_right.setCurrentItem(0);// 设置当前滚动项目
		BG.setText(new StringBuilder(String.valueOf(wv_left.getCurrentItem())).append(".")
				.append(wv_right.getCurrentItem()).toString());

		duration = (TextView) findViewById(R.id.duration);
		durationWV = getDurationsWheelView(duration, durations);
		duration.setOnClickListener(this);
		duration.setOnFocusChangeListener(this);

		duration.setText(durations[durationWV.getCurrentItem()]);
		
		 RecordDate = (TextView) findViewById(R.id.BG_RecordTime);
		 RecordDate.setOnClickListener(this);
		Date_WheelView.getTimeView(RecordDate, this);
		 
		// Both rows are reset to the R.string.oneChoose placeholder after their wheels were set
		// up, so they show no value until the user opens them.
		BG.setText(R.string.oneChoose);
		duration.setText(R.string.oneChoose);

		ll_BG_WheelView = (LinearLayout) findViewById(R.id.ll_BG_WheelView);
		rl_record_timeView = (RelativeLayout) findViewById(R.id.rl_record_timeView);
		ll_duration_WheelView = (LinearLayout) findViewById(R.id.ll_duration_WheelView);

	}


	/** Integer part of the value: the left wheel starts at 2. */
	public int getLeftWVValue() {
		return wv_left.getCurrentItem() + 2;
	}

	/**
	 * Shows only the value panel and copies the wheel's current value into BG, so merely opening
	 * the row fills it in.
	 */
	private void showBG_WheelView() {
		ll_BG_WheelView.setVisibility(View.VISIBLE);
		rl_record_timeView.setVisibility(View.GONE);
		ll_duration_WheelView.setVisibility(View.GONE);
		BG.setText(new StringBuilder(String.valueOf(getLeftWVValue())).append(
				".").append(wv_right.getCurrentItem()).toString());
	}

	/**
	 * Shows only the time panel; no text is copied here.
	 */
	private void showRecord_timeView() {
		ll_BG_WheelView.setVisibility(View.GONE);
		rl_record_timeView.setVisibility(View.VISIBLE);
		ll_duration_WheelView.setVisibility(View.GONE);
	}
	



	private void showPeriod_WheelView() {
		ll_BG_WheelView.setVisibility(View.GONE);
		rl_record_timeView.setVisibility(View.GONE);
		ll_duration_WheelView.setVisibility(View.VISIBLE);
		// Syncs durationIndex and the row text from the wheel, so opening the row without
		// scrolling still records a duration.
		durationIndex = durationWV.getCurrentItem();
		duration.setText(durations[durationIndex]);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	@Override
	public void onClick(View v) {
		// The row highlight is set first, then the matching panel is shown. Clicks from other
		// views change neither.
		showSelect_bg(v.getId());
		switch (v.getId()) {
		case R.id.edit1:
			showBG_WheelView();
			break;
		case R.id.duration:
			showPeriod_WheelView();
			break;
		case R.id.BG_RecordTime:
			showRecord_timeView();
			break;
		default:
			break;
		}
	}

	/**
	 * Exactly one row gets its selected background and selectTextColor. The other two get their
	 * plain top, middle or bottom background and gray.
	 */
	private void showSelect_bg(int id) {
		switch (id) {
		case R.id.edit1:
			edit1_ll.setBackgroundResource(R.drawable.listitem_top_sel);
			duration_ll.setBackgroundResource(R.drawable.listitem_middle_bg);
			BG_RecordTime_ll.setBackgroundResource(R.drawable.listitem_bottom_bg);
			edit1_left.setTextColor(selectTextColor);
			duration_left.setTextColor(gray);
			BG_RecordTime_left.setTextColor(gray);
			break;
		case R.id.duration:
			edit1_ll.setBackgroundResource(R.drawable.listitem_top_bg);
			duration_ll.setBackgroundResource(R.drawable.listitem_middle_sel);
			BG_RecordTime_ll.setBackgroundResource(R.drawable.listitem_bottom_bg);
			edit1_left.setTextColor(gray);
			duration_left.setTextColor(selectTextColor);
			BG_RecordTime_left.setTextColor(gray);
			break;
		case R.id.BG_RecordTime:
			edit1_ll.setBackgroundResource(R.drawable.listitem_top_bg);
			duration_ll.setBackgroundResource(R.drawable.listitem_middle_bg);
			BG_RecordTime_ll.setBackgroundResource(R.drawable.listitem_bottom_sel);
			edit1_left.setTextColor(gray);
			duration_left.setTextColor(gray);
			BG_RecordTime_left.setTextColor(selectTextColor);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		// Sets isInitList on every finish, whether or not a record was saved.
		MXRecord_BG_ViewPager.isInitList=true;
		super.finish();
	}

	private WheelView getDurationsWheelView(final TextView view,final  String[] data) {

		// The local durationWV shadows the field of the same name. The caller stores the returned
		// wheel in that field.
		WheelView durationWV = (WheelView) findViewById(R.id.wv_duration);
		// Five rows are visible. Both listeners below keep durationIndex and the passed TextView
		// in step with the wheel.
		durationWV.setVisibleItems(5);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(data);
		durationWV.setAdapter(adapter);

		durationWV.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				durationIndex=newValue;
				view.setText(data[durationIndex]);
			}
		});
		durationWV.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {  }

			@Override
			public void onScrollingFinished(WheelView wheel) {
				durationIndex=wheel.getCurrentItem();
				view.setText(data[durationIndex]);
			}
		});
		return durationWV;
	}
	
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a panel. Losing focus does nothing, and the row highlight is
		// left as it was.
		if (hasFocus)
			switch (v.getId()) {
			case R.id.edit1:
				showBG_WheelView();
				break;
			case R.id.duration:
				showPeriod_WheelView();
				break;
			case R.id.BG_RecordTime:
				showRecord_timeView();
				break;
			default:
				break;
			}
	}

}
