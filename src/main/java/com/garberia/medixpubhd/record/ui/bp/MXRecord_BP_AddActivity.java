/*
 * Collects one blood-pressure reading (systolic, diastolic, heart rate and record time) and saves
 * it as a row in the MX_Record_BP table. Clicking or focusing a field records its view id in
 * currentId and shows either a shared numeric wheel, re-ranged for that field, or the date/time
 * panel. Wheel listeners read currentId when they fire and write the wheel's value into the
 * matching text view. The right title button rejects any field still showing the placeholder, then
 * inserts the row, refreshes the cached last record and list flags, and closes the panel.
 */
package com.garberia.medixpubhd.record.ui.bp;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.wheelview.NumericWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelChangedListener;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelScrollListener;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.util.myview.date_wheelview.RecordDate_add_OnWheelScrollListener;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.date_wheelview.Date_WheelView;

import java.text.SimpleDateFormat;

public class MXRecord_BP_AddActivity extends MyActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * View id of the field last clicked or focused; the wheel listeners added in showWheelView
	 * read it when they fire to pick which text view and range to use. Being static, it is shared
	 * by every instance of this activity.
	 */
	private static int currentId;
	private static final String TAG = "MXRecord_BP_AddActivity";
	private TextView SBP_left,DBP_left,heartRate_left,BP_RecordTime_left;
	private LinearLayout SBP_ll,DBP_ll,heartRate_ll,BP_RecordTime_ll,ll_WheelView;
	private TextView SBP,DBP,heartRate,RecordDate;
	private WheelView wheelView;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	/**
	 * Each pair is {min, max}, both inclusive; wheel index 0 maps to min, so a field's value is
	 * min + index and its index is value - min.
	 */
	private Integer[] SBPValues = {60,200};
	private Integer[] DBPValues = {40,150};
	private Integer[] heartRateValues = {20,160};
	private WheelView my_wv_year,my_wv_month,my_wv_day,my_wv_hour,my_wv_minute;
	public static final Integer[] YEAR = {1970,2070};
	public static Integer[] HOUR = {0,23};
	public static Integer[] MINUTE = {0,59};
	public static Integer[] MONTH = {1,12};
	public static Integer[] DAY = {1,31};
	public static final String[] my_wv_left_data = {"上午","下午"};
	private RelativeLayout rl_record_timeView;
	private RecordDate_add_OnWheelScrollListener scrollListener;
	/**
	 * One adapter serves all three numeric fields; showWheelView resets its bounds and format
	 * before each use.
	 */
	private NumericWheelAdapter adapter = new NumericWheelAdapter();
	private StringBuilder y_m_d;
	private StringBuilder h_M;
	private boolean dataChanged = false;
	private boolean dataScrolled = false;
	private String wv_Time;
	/**
	 * userId is read from Record_ItemFactory when the activity is built and is used to reload the
	 * latest record after an insert.
	 */
	private int gray,selectTextColor,userId = Record_ItemFactory.userId;
	private Activity activity = this;
	private NumericWheelAdapter time_wv_rightAdapter;
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why this order
		// is kept.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mx_record_bp_add);
		// init runs first so gray and selectTextColor are set before any click reaches
		// showSelect_bg; loadView then binds views and listeners, and initTitleBar wires the title
		// buttons.
		init();
		loadView();
		initTitleBar();
	}
	
	private void init(){
		y_m_d = new StringBuilder();
		h_M = new StringBuilder();
		Resources resources = getResources();
		gray = resources.getColor(R.color.gray);
		selectTextColor = resources.getColor(R.color.selectTextColor);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_addbp);
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the shared panel without writing anything.
				MXRecord_BP_ViewPager.panel.close();
			}
		});
		TitleBarUtil.showLongTitle(activity);
		Button titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.titlebar_btn_bg_sl);
		titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is written unless every field holds a chosen value; otherwise checkData
				// has already shaken the first empty field.
				if(checkData()){
					MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(activity);
					String[] keys = MXRecord_SetData.MX_RECORD_BP_ADDCOLUMNNAMES;
					// Values are positional and must line up with the column names in
					// MX_RECORD_BP_ADDCOLUMNNAMES; the last one is taken from
					// Record_ItemFactory.values[0].
					String[] values = {getTextViewStr(SBP), getTextViewStr(DBP),getTextViewStr(heartRate),
										getTextViewStr(RecordDate),Record_ItemFactory.values[0]};
					dbHelper.addDataToDB("MX_Record_BP", keys, values);
					// After the insert, the list and view-pager flags plus both config handlers
					// make the other screens reload, and record_BP is refetched so it holds the
					// new row.
					MXRecordListActivity.isReflush = true;
					Record_ItemFactory.record_BP = Record_ItemFactory.getLastRecord_BP(dbHelper,userId);
					MXRecord_BP_ViewPager.isInitList = true;
					config.flushMyBPViewHandler();
					config.flushMyRecordListHandler();
					MXRecord_BP_ViewPager.panel.close();
				}
			}


		});
	}
	
	
	
	/**
	 * Checks the fields in screen order and stops at the first one still showing the placeholder
	 * text: it requests focus on it, which opens its picker through onFocusChange if the view
	 * takes focus, and plays the shake animation. Returns true only when none of the four is the
	 * placeholder.
	 */
	private boolean checkData(){
		boolean b = false;
		if(SBP.getText().toString().equals("请选择")){
			SBP.requestFocus();
			SBP.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else if(DBP.getText().toString().equals("请选择")){
			DBP.requestFocus();
			DBP.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else if(heartRate.getText().toString().equals("请选择")){
			heartRate.requestFocus();
			heartRate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else if(RecordDate.getText().toString().equals("请选择")){
			RecordDate.requestFocus();
			RecordDate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else{
			b = true;
		}
		return b;
	}
	
	/**
	 * 获取TextView中的内容
	 */
	public String getTextViewStr(TextView tv) {
		return tv.getText().toString();
	}
	
	private void loadView(){
		SBP_left = (TextView) findViewById(R.id.SBP_left);
		DBP_left = (TextView) findViewById(R.id.DBP_left);
		heartRate_left = (TextView) findViewById(R.id.heartRate_left);
		BP_RecordTime_left = (TextView) findViewById(R.id.BP_RecordTime_left);
		SBP_ll = (LinearLayout) findViewById(R.id.SBP_ll);
		DBP_ll = (LinearLayout) findViewById(R.id.DBP_ll);
		heartRate_ll = (LinearLayout) findViewById(R.id.heartRate_ll);
		BP_RecordTime_ll = (LinearLayout) findViewById(R.id.BP_RecordTime_ll);
		ll_WheelView = (LinearLayout) findViewById(R.id.ll_WheelView);
		rl_record_timeView = (RelativeLayout) findViewById(R.id.rl_record_timeView);
		SBP = (TextView) findViewById(R.id.SBP);
		DBP = (TextView) findViewById(R.id.DBP);
		heartRate = (TextView) findViewById(R.id.heartRate);
		RecordDate = (TextView) findViewById(R.id.BP_RecordTime);
		wheelView = (WheelView) findViewById(R.id.my_wv);
		// The record-time text is filled in by Date_WheelView.getTimeView, so, unlike the three
		// numeric fields below, it is not set to the placeholder here.
		Date_WheelView.getTimeView(RecordDate, this);
		loadViewListener();
		SBP.setText(R.string.oneChoose);
		DBP.setText(R.string.oneChoose);
		heartRate.setText(R.string.oneChoose);
	}
	
	private void loadViewListener(){
		SBP.setOnClickListener(this);
		SBP.setOnFocusChangeListener(this);
		DBP.setOnClickListener(this);
		DBP.setOnFocusChangeListener(this);
		heartRate.setOnClickListener(this);
		heartRate.setOnFocusChangeListener(this);
		RecordDate.setOnClickListener(this);
		RecordDate.setOnFocusChangeListener(this);
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a picker; unlike onClick, this path does not change the row
		// highlight.
		if(hasFocus){
			currentId = v.getId();
		switch (currentId) {
		case R.id.SBP:
			showWheelView(currentId);
			break;
		case R.id.DBP:
			showWheelView(currentId);
			break;
		case R.id.heartRate:
			showWheelView(currentId);
			break;
		case R.id.BP_RecordTime:
			showRecord_timeView();
			break;
		
		default:
			break;
		}
		}
	}

	
	@Override
	public void onClick(View v) {		
		currentId = v.getId();
		// A click first highlights the clicked row, then opens the same picker that focusing
		// would.
		showSelect_bg(v.getId());
		switch (currentId) {

		case R.id.SBP:
			showWheelView(currentId);
			break;
		case R.id.DBP:
			showWheelView(currentId);
			break;
		case R.id.heartRate:
			showWheelView(currentId);
			break;
		case R.id.BP_RecordTime:
			showRecord_timeView();
			break;
		

		default:
			break;
		}
	}

	/**
	 * Gives the chosen row its selected background and label color and resets the other three rows
	 * to their normal top, middle or bottom background with gray labels.
	 */
	private void showSelect_bg(int id) {
		switch (id) {

		case R.id.SBP:
			SBP_ll.setBackgroundResource(R.drawable.listitem_top_sel);
			DBP_ll.setBackgroundResource(R.drawable.listitem_middle_bg);
			heartRate_ll
					.setBackgroundResource(R.drawable.listitem_middle_bg);
			BP_RecordTime_ll
					.setBackgroundResource(R.drawable.listitem_bottom_bg);
			SBP_left.setTextColor(selectTextColor);
			DBP_left.setTextColor(gray);
			heartRate_left.setTextColor(gray);
			BP_RecordTime_left.setTextColor(gray);
			break;
		case R.id.DBP:
			SBP_ll.setBackgroundResource(R.drawable.listitem_top_bg);
			DBP_ll.setBackgroundResource(R.drawable.listitem_middle_sel);
			heartRate_ll
					.setBackgroundResource(R.drawable.listitem_middle_bg);
			BP_RecordTime_ll
					.setBackgroundResource(R.drawable.listitem_bottom_bg);
			SBP_left.setTextColor(gray);
			DBP_left.setTextColor(selectTextColor);
			heartRate_left.setTextColor(gray);
			BP_RecordTime_left.setTextColor(gray);
			break;
		case R.id.heartRate:
			SBP_ll.setBackgroundResource(R.drawable.listitem_top_bg);
			DBP_ll.setBackgroundResource(R.drawable.listitem_middle_bg);
			heartRate_ll
					.setBackgroundResource(R.drawable.listitem_middle_sel);
			BP_RecordTime_ll
					.setBackgroundResource(R.drawable.listitem_bottom_bg);
			SBP_left.setTextColor(gray);
			DBP_left.setTextColor(gray);
			heartRate_left.setTextColor(selectTextColor);
			BP_RecordTime_left.setTextColor(gray);
			break;
		case R.id.BP_RecordTime:
			SBP_ll.setBackgroundResource(R.drawable.listitem_top_bg);
			DBP_ll.setBackgroundResource(R.drawable.listitem_middle_bg);
			heartRate_ll
					.setBackgroundResource(R.drawable.listitem_middle_bg);
			BP_RecordTime_ll
					.setBackgroundResource(R.drawable.listitem_bottom_sel);
			SBP_left.setTextColor(gray);
			DBP_left.setTextColor(gray);
			heartRate_left.setTextColor(gray);
			BP_RecordTime_left.setTextColor(selectTextColor);
			break;

		default:
			break;
		}
	}

	private void showWheelView(int id) {
		// The wheel shows three-digit zero-padded numbers, e.g. 060, while the text views get
		// unpadded values from String.valueOf.
		adapter.setFormat("%03d");
		int index = 0;
		switch (id) {
		case R.id.SBP:
			getAdapter(SBPValues);
			if(SBP.getText().toString().equals("请选择")){
				// Placeholder start points: SBP (200-60)/2 = 70, +10 gives index 80, value 140;
				// DBP (150-40)/2 = 55, -5 gives 50, value 90; heart rate (160-20)/2 = 70, -20
				// gives 50, value 70.
				index = getMiddleIndex(SBPValues)+10;
			}else{
				// The text here is a number written by the wheel code in this method, so parsing
				// works; e.g. SBP 120 gives index 120 - 60 = 60.
				index = Integer.valueOf(SBP.getText().toString())-SBPValues[0];
			}
			break;
		case R.id.DBP:
			getAdapter(DBPValues);
			if(DBP.getText().toString().equals("请选择")){
				index = getMiddleIndex(DBPValues)-5;
			}else{
				index = Integer.valueOf(DBP.getText().toString())-DBPValues[0];
			}
			break;
		case R.id.heartRate:
			getAdapter(heartRateValues);
			if(heartRate.getText().toString().equals("请选择")){
				index = getMiddleIndex(heartRateValues)-20;
			}else{
				index = Integer.valueOf(heartRate.getText().toString())-heartRateValues[0];
			}
			break;

		default:
			break;
		}
		Log.v("test", "showWheelViewo_index:"+index);
		ll_WheelView.setVisibility(View.VISIBLE);
		rl_record_timeView.setVisibility(View.GONE);
		wheelView.setAdapter(adapter);
		wheelView.setCurrentItem(index);
		// Cyclic, so scrolling past max wraps to min and the reverse.
		wheelView.setCyclic(true);
		// Writes min + newValue into whichever field currentId names each time the wheel position
		// changes.
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				switch(currentId){
				case R.id.SBP:
					String  SBPvalue = String.valueOf(SBPValues[0]+newValue);
					SBP.setText(SBPvalue);
					break;
				case R.id.DBP:
					String  DBPvalue = String.valueOf(DBPValues[0]+newValue);
					DBP.setText(DBPvalue);
					break;
				case R.id.heartRate:
					String heartRatevalue = String.valueOf(heartRateValues[0]+newValue);
					heartRate.setText(heartRatevalue);
					break;
					default:
						break;
				}
			}
		});
		wheelView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// When a scroll ends, the wheel's settled item is read again and written to the
				// field, so the text matches where the wheel stopped.
				int newValue = wheel.getCurrentItem();
				switch(currentId){
				case R.id.SBP:
					String  SBPvalue = String.valueOf(SBPValues[0]+newValue);
					SBP.setText(SBPvalue);
					break;
				case R.id.DBP:
					String  DBPvalue = String.valueOf(DBPValues[0]+newValue);
					DBP.setText(DBPvalue);
					break;
				case R.id.heartRate:
					String heartRatevalue = String.valueOf(heartRateValues[0]+newValue);
					heartRate.setText(heartRatevalue);
					break;
					default:
						break;
				}
			}
		});
		// Opening the wheel on an empty field fills in its starting value right away, so the field
		// passes checkData even if the user never scrolls.
		switch(id){
		case R.id.SBP:
			if(SBP.getText().toString().equals("请选择")){
				String  SBPvalue = String.valueOf(SBPValues[0]+wheelView.getCurrentItem());
				SBP.setText(SBPvalue);
			}
			break;
		case R.id.DBP:
			if(DBP.getText().toString().equals("请选择")){
				String  DBPvalue = String.valueOf(DBPValues[0]+wheelView.getCurrentItem());
				DBP.setText(DBPvalue);
			}
			break;
		case R.id.heartRate:
			if(heartRate.getText().toString().equals("请选择")){
				String heartRatevalue = String.valueOf(heartRateValues[0]+wheelView.getCurrentItem());
				heartRate.setText(heartRatevalue);
			}
			break;
		}
	}


	
	/**
	 * Sets the shared adapter to the inclusive range of the given {min, max} pair.
	 */
	public void getAdapter(Integer[] Values) {
		adapter.setMaxValue(Values[1]);
		adapter.setMinValue(Values[0]);
	}
	public int getMiddleIndex(Integer[] Values){
		// Integer division of the span; an odd span rounds down, e.g. (151-40)/2 = 55.
		return (Values[1]-Values[0])/2;
	}

	private void showRecord_timeView() {
		// Swaps the numeric wheel for the date/time panel; showWheelView does the reverse.
		ll_WheelView.setVisibility(View.GONE);
		rl_record_timeView.setVisibility(View.VISIBLE);
	}
	@Override
	public void finish() {
		// Marks the view-pager list for reinitialisation on any exit, saved or not.
		MXRecord_BP_ViewPager.isInitList = true;
		super.finish();
	}
}
