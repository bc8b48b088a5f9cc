/*
 * Screen for adding a body-temperature record, with three rows (temperature, body site, record
 * time) that each open their own picker panel, and a confirm button that validates the rows and
 * saves. Clicking a row or giving it focus goes through onClick or onFocusChange to one show
 * method. That method makes its panel the only one visible and copies the picker's current value
 * into the row. The temperature picker is two wheels, whole degrees and one decimal digit, whose
 * listeners rebuild the text as "whole.decimal". On save, the entity is built from the row texts
 * and the static body-site index, shared refresh flags and handlers are triggered, and the sliding
 * panel is closed.
 */
package com.garberia.medixpubhd.record.ui.temp;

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
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.wheelview.ArrayWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.NumericWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelChangedListener;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelScrollListener;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.record.service.TempService;
import com.garberia.medixpubhd.util.myview.date_wheelview.RecordDate_add_OnWheelScrollListener;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.date_wheelview.Date_WheelView;

import java.text.SimpleDateFormat;

public class MXRecord_Temp_AddActivity extends MyActivity implements View.OnClickListener,View.OnFocusChangeListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Index into bodyAreaStr_array of the chosen site. It is static, so it is shared across
	 * instances and keeps its value for the next opening of the screen. The saved site is taken
	 * from this index, not from the row text.
	 */
	private static int bodyAreaIndex = 0;
	private boolean dataChanged = false;
	/**
	 * True while a temperature wheel is being dragged, so the change listener skips each
	 * intermediate step and the scroll-finished listener writes the resting value once.
	 */
	private boolean dataScrolled = false;
	/**
	 * Read once when the activity is constructed; used to reload the latest record after saving.
	 */
	private int userId = Record_ItemFactory.userId ;
	private int gray;// 代表灰色代码
	private int selectTextColor;// 代表点击后的颜色
	private WheelView durationWV;
	private TextView temp;
	private StringBuilder h_M;
	private Activity activity = this;
	private static final String TAG = "MXRecord_Temp_AddActivity";
	private LinearLayout ll_BG_WheelView;
	private LinearLayout edit1_ll;
	private LinearLayout duration_ll;
	private LinearLayout BG_RecordTime_ll;
	private TextView edit1_left;
	private TextView duration_left;
	private TextView BG_RecordTime_left;
	private WheelView my_wv_year;
	private WheelView my_wv_month;
	private WheelView my_wv_day;
	private WheelView my_wv_hour;
	private WheelView my_wv_minute;
	private RelativeLayout rl_record_timeView;
	private LinearLayout ll_duration_WheelView;
	private TextView RecordDate;
	private TextView bodyArea;

	WheelView wv_left;
	WheelView wv_right;
	private NumericWheelAdapter wv_leftAdapter;
	private NumericWheelAdapter wv_rightAdapter;
	private NumericWheelAdapter time_wv_rightAdapter;
	private RecordDate_add_OnWheelScrollListener scrollListener;
	private StringBuilder y_m_d;
	private String wv_Time;
	
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat(
	"yyyy-MM-dd hh:mm:ss");
	/** 第一列，整数位（33~43）*/
	private static final int WV_LEFTMIN = 33;
	/**
	 * Left wheel item i shows WV_LEFTMIN + i, so its 11 items span 33 to 43; at 43 the decimal is
	 * forced to 0, capping input at 43.0.
	 */
	private static final int WV_LEFTMAX = 43;
	/** body's area  部位*/
	public static String[] bodyAreaStr_array = {"腋温", "口温", "肛温", "耳温", "额温"};

	/** HOUR(0~23)*/
	public static Integer[] HOUR = { 0, 23 };
	/** MINUTE(0-59)*/
	public static Integer[] MINUTE = { 0, 59 };
	/** AM_OR_PM(上午;下午)*/
	public static final String[] my_wv_left_data = { "上午", "下午" };

	/** YEAR(1970~2070)*/
	public static final Integer[] YEAR = { 1970, 2070 };
	/** MOUNTH(1~12)*/
	public static Integer[] MONTH = { 1, 12 };
	/** DAYS(1~31, 1~30, 1~29, 1~28) */
	public static Integer[] DAY = { 1, 31 };

	/**
	 * Views are looked up and listeners attached in loadView before the title bar is set up and
	 * before the initial focus request, because the focus listener reaches those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_record_bg_add);
		init();
		loadView();
		initTitleBar();
		temp.requestFocus();
	}
	private void init() {
		y_m_d = new StringBuilder();
		h_M = new StringBuilder();		
		Resources rec = getResources();
		gray = rec.getColor(R.color.gray);
		selectTextColor = rec.getColor(R.color.selectTextColor);
	}

	/**载入初始化TitleBar*/
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_add_temp);
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Cancel closes the shared sliding panel without saving anything.
				MXRecord_Temp_ViewPager.panel.close();
			}
		});
		TitleBarUtil.showLongTitle(activity);
		Button titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.titlebar_btn_bg_sl);
		titlebar_ensure_btn
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						/** 保存数据*/
						if (checkData()) {
							// Only reached when no row shows the placeholder, so the temperature
							// text has the wheel-built form such as "37.5", which Double.valueOf
							// parses.
							TempService service = TempService
							.getInstance(activity);
							MX_Record_Temp entity = new MX_Record_Temp();
							// The saved user id is read from Record_ItemFactory.values[0], while
							// the reload below uses the userId field.
							int UserId = Integer
									.valueOf(Record_ItemFactory.values[0]);
							entity.setUserId(UserId);
							entity.setBodyArea(bodyAreaIndex);
							entity.setTemp(Double.valueOf(temp.getText().toString()));
							entity.setRecordDate(RecordDate.getText().toString());
							service.save(entity);
							MXRecordListActivity.isReflush = true;
							// Runs after save, so the cached latest temperature record includes
							// the one just written.
							Record_ItemFactory.record_Temp = Record_ItemFactory
									.getLastRecord_Temp(activity,userId);
							// 设置标识，以便刷新
							MXRecord_Temp_ViewPager.isInitList = true;
							// The flag set above and these handler calls make the temperature view
							// and the record list reload before the panel closes.
							config.flushMyTEMPViewHandler();
							config.flushMyRecordListHandler();
							
							MXRecord_Temp_ViewPager.panel.close();
						}
					}
				});
	}
	/**
	 * Checks the rows top to bottom and stops at the first one still showing the placeholder,
	 * focusing it and playing the shake animation. It returns true only when no row is left unset.
	 * For example, a set temperature with the site untouched shakes the site row and returns
	 * false.
	 */
	private boolean checkData()
	{
		boolean isExitAnim = false;
		if(temp
				.getText().toString().equals("请选择"))
		{
			temp.requestFocus();
			temp.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else if(bodyArea
				.getText().toString().equals("请选择"))
		{
			bodyArea.requestFocus();
			bodyArea.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else if (RecordDate.getText().toString().equals("请选择"))
		{
			RecordDate.requestFocus();
			RecordDate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		}else {
			isExitAnim = true;
		}
		return isExitAnim;
	}
	/**
	 * 方法简介：初始化控件
	 */
	private void loadView() {
		edit1_left = (TextView) findViewById(R.id.edit1_left);
		duration_left = (TextView) findViewById(R.id.duration_left);
		BG_RecordTime_left = (TextView) findViewById(R.id.BG_RecordTime_left);

		edit1_ll = (LinearLayout) findViewById(R.id.edit1_ll);
		duration_ll = (LinearLayout) findViewById(R.id.duration_ll);
		BG_RecordTime_ll = (LinearLayout) findViewById(R.id.BG_RecordTime_ll);

		edit1_left = (TextView) findViewById(R.id.edit1_left);
		edit1_left.setText("温度");
		duration_left = (TextView) findViewById(R.id.duration_left);
		duration_left.setText("部位");

		temp = (TextView) findViewById(R.id.edit1);// 输入体温
		temp.setOnClickListener(this);
		temp.setOnFocusChangeListener(this);

		wv_left = (WheelView) findViewById(R.id.wv_left);
		wv_right = (WheelView) findViewById(R.id.wv_right);
		
		wv_left.setLabel("");
		wv_right.setLabel("");
		
		// Left wheel shows two-digit labels 33 to 43; right wheel gives the decimal digit 0 to 9.
		wv_leftAdapter = new NumericWheelAdapter(WV_LEFTMIN, WV_LEFTMAX, "%02d");
		wv_rightAdapter = new NumericWheelAdapter(0, 9);
		
		wv_left.setAdapter(wv_leftAdapter);
		wv_right.setAdapter(wv_rightAdapter);
		
		// Rebuilds the row text from both wheels: left item 4 and right item 5 give 37.5. At left
		// value 43 the text becomes 43.0 and the decimal adapter is limited to 0; otherwise the
		// limit goes back to 9.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!dataScrolled) {
					dataChanged = true;
					if (getLeftWVValue() == WV_LEFTMAX) {
						temp.setText(getLeftWVValue() + "." + 0);
						wv_rightAdapter.setMaxValue(0);
					} else {
						temp.setText(getLeftWVValue() + "."
								+ wv_right.getCurrentItem());
						wv_rightAdapter.setMaxValue(9);
					}
					dataChanged = false;
				}
			}

		};
		wv_left.addChangingListener(wheelListener);
		wv_right.addChangingListener(wheelListener);
		/** Adds listener for all views */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				dataScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				dataScrolled = false;
				dataChanged = true;
				if (getLeftWVValue() == WV_LEFTMAX) {
					temp.setText(getLeftWVValue() + "." + 0);
					wv_rightAdapter.setMaxValue(0);
				} else {
					temp.setText(getLeftWVValue() + "."
							+ wv_right.getCurrentItem());
					wv_rightAdapter.setMaxValue(9);
				}
				dataChanged = false;
			}
		};

		wv_left.addScrollingListener(scrollListener);
		wv_right.addScrollingListener(scrollListener);

		// Starts the picker at item 6, that is 39.0 degrees, the value the row shows when its
		// panel first opens.
		wv_left.setCurrentItem(6);
		wv_right.setCurrentItem(0);
		temp.setText(wv_left.getCurrentItem() + "." + wv_right.getCurrentItem()); 
		
		bodyArea = (TextView) findViewById(R.id.duration);
		durationWV = getDurationsWheelView(bodyArea,
				bodyAreaStr_array);
		bodyArea.setOnClickListener(this);
		bodyArea.setOnFocusChangeListener(this);
		bodyArea.setText(bodyAreaStr_array[durationWV.getCurrentItem()]);
		
		RecordDate = (TextView) findViewById(R.id.BG_RecordTime);
		Date_WheelView.getTimeView(RecordDate, this);
		RecordDate.setOnClickListener(this);
		RecordDate.setOnFocusChangeListener(this);
		
		// Temperature and site rows start on the placeholder so checkData forces a choice; the
		// wheel values written above are replaced here.
		temp.setText(R.string.oneChoose);
		bodyArea.setText(R.string.oneChoose);
		ll_BG_WheelView = (LinearLayout) findViewById(R.id.ll_BG_WheelView);
		rl_record_timeView = (RelativeLayout) findViewById(R.id.rl_record_timeView);
		
		ll_duration_WheelView = (LinearLayout) findViewById(R.id.ll_duration_WheelView);
	}
	
	/**
	 * Maps the wheel position to degrees: item 0 is 33 and item 10 is 43.
	 */
	public int getLeftWVValue() {
		return wv_left.getCurrentItem() + WV_LEFTMIN;
	}
	/**
	 * Shows only the temperature panel and replaces the row text with the wheel value, so opening
	 * the row once counts as choosing the value it shows.
	 */
	private void showBG_WheelView() {
		ll_BG_WheelView.setVisibility(View.VISIBLE);
		rl_record_timeView.setVisibility(View.GONE);
		ll_duration_WheelView.setVisibility(View.GONE);
		
		temp.setText(getLeftWVValue() + "." + wv_right.getCurrentItem());
	}

	private void showRecord_timeView() {
		ll_BG_WheelView.setVisibility(View.GONE);
		rl_record_timeView.setVisibility(View.VISIBLE);
		ll_duration_WheelView.setVisibility(View.GONE);
	}


	/**
	 * Shows only the site panel and takes the wheel's current item as the chosen site, so opening
	 * the row selects it even without scrolling.
	 */
	private void showPeriod_WheelView() {
		ll_BG_WheelView.setVisibility(View.GONE);
		rl_record_timeView.setVisibility(View.GONE);
		ll_duration_WheelView.setVisibility(View.VISIBLE);
		bodyAreaIndex = durationWV.getCurrentItem();
		bodyArea.setText(bodyAreaStr_array[bodyAreaIndex]);
	}

	/*************************************************************************************
	 * RadioGroup Check
	 ************************************************************************************/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/*************************************************************************************
	 * 其他Item Check
	 ************************************************************************************/
	@Override
	public void onClick(View v) {
		// Clicks also move the row highlight, which focus changes alone do not do.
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
		}
	}

	/**
	 * Gives the chosen row its selected background and text colour and resets the other two rows;
	 * ids other than the three rows change nothing.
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
		}
	}

	/**
	 * Marks the pager list for reload whenever the screen finishes, whether or not a record was
	 * saved.
	 */
	public void finish() {
		MXRecord_Temp_ViewPager.isInitList = true;
		super.finish();
	}

	/**
	 * Both the change listener and the scroll-finished listener store the new position in the
	 * static bodyAreaIndex and write the matching name into view. loadView keeps the returned
	 * wheel, and showPeriod_WheelView later reads its current item.
	 */
	private WheelView getDurationsWheelView(final TextView view,
			final String[] data) {
		WheelView durationWV;
		durationWV = (WheelView) findViewById(R.id.wv_duration);
		durationWV.setVisibleItems(5);
		durationWV.setAdapter(new ArrayWheelAdapter<String>(data));

		durationWV.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				bodyAreaIndex = newValue;
				view.setText(data[bodyAreaIndex]);
			}
		});

		durationWV.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				bodyAreaIndex = wheel.getCurrentItem();
				view.setText(data[bodyAreaIndex]);
			}
		});

		return durationWV;
	}
	/**
	 * Acts only when a row gains focus; it opens the same panel as a click on that row but leaves
	 * the highlight unchanged.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (hasFocus) {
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
			}
		}
	}

}
