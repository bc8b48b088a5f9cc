/*
 * Shows a user's temperature records on three swipeable pages: a line chart, a pie chart of
 * temperature bands, and a paged list whose rows can be deleted. The period comes from four radio
 * buttons. showChart is the one refresh path: it fills pageOneData from the database, derives the
 * six band counts, rebuilds both chart views, then resets the list to its first page through
 * doByTimeShowView. onCreate must bind the views, build the delete dialog, the pager and the list
 * footer before the first showChart(0). The handler registered with Config lets other code ask for
 * a redraw (what 2) or append records (what 3). Static fields let showActivity open the add screen
 * inside a sliding panel.
 */
package com.garberia.medixpubhd.record.ui.temp;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.adapter.MX_Record_TempAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.MXRecord_Temp_ChartView;
import com.garberia.medixpubhd.record.myview.MXRecord_Temp_PieChartView;
import com.garberia.medixpubhd.record.service.TempService;
import com.garberia.medixpubhd.record.ui.utils.Panel;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.ProgressDialogUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 体温界面，弹出次数、曲线图、饼状图的切换界面
 * 
 */
public class MXRecord_Temp_ViewPager extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Static so that the static showActivity can start child activities; loadChildView sets it, so
	 * showActivity fails with a null reference if called before that.
	 */
	private static LocalActivityManager m_ActivityManager;
	public LinearLayout k;
	private LinearLayout menuLayout;
	public static LinearLayout ll_left1;
	public LinearLayout container;
	/**
	 * The panel and mainVf are static for the same reason as m_ActivityManager: the title-bar
	 * click handler reaches them through the static showActivity.
	 */
	public static Panel panel;
	public static LinearLayout mainVf;
	private Config config;

	private ViewGroup pageNum;
	private ViewFlipper vf;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ViewGroup pageOne;
	private ViewGroup pageTwo;
	private ViewGroup pageThree;
	private ImageView imageView;
	private ImageView[] imageViews;
	public RadioGroup radioderGroup;
	private TextView topTv1;
	private TextView topTv2;
	private ListView list_lv;

	/**
	 * One list per chart point, in the form [label, temperature, ...]; loadPageOneData builds it
	 * and loadPageTwoData reads index 1.
	 */
	private ArrayList<ArrayList> pageOneData;
	/**
	 * Six band counts, from the hottest band to the coolest, handed to the pie chart view.
	 */
	private ArrayList<Double> pageTwoData1;
	private ArrayList<Double> pageTwoData2;

	private LinearLayout pageOneContent;
	private LinearLayout pageTwoContent1;

	/**
	 * The tag last shown, so that a what-2 message can redraw the same period.
	 */
	private int checkedTag;
	/**
	 * startTime and endTime are yyyy-MM-dd strings shown as the range text and passed to every
	 * list query.
	 */
	private String startTime;
	private String endTime;

	public static boolean isLoadFooter;
	/**
	 * Position of the long-pressed list row; the delete dialog's OK button reads it later.
	 */
	private static int longClickIndex;
	private MX_Record_TempAdapter adapter;
	private static View footerView;
	private Dialog deleteRecordDialog;
	private LinearLayout tv_no_record;
	/**
	 * Set true in loadView; doByTimeShowView clears it after each load. While it is true,
	 * reflashViewPager may jump to the list page and a what-2 message redraws the charts.
	 */
	public static boolean isInitList = false;

	/**
	 * The period tag used for list paging, so the footer's load-more runnable queries the same
	 * period as the last showChart; -1 until the first showChart.
	 */
	private static int timeChoose = -1;
	private int page = 1;
	/**
	 * Page size for list queries: page 2 with 30 rows covers records 31 to 60.
	 */
	private int rows = 30;
	private List<MX_Record_Temp> allRecord_Temps;
	private int total;
	/**
	 * Number of points per chart and the count shown in the period label, e.g. "13日".
	 */
	private static final int maxLengh = 13;
	/**
	 * Read from the factory once, when this activity is constructed; later changes to the static
	 * are not seen here.
	 */
	private int userId = Record_ItemFactory.userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MXRecord_Temp_ViewPager.this.setTitle("体温");
		config = (Config) this.getApplicationContext();
		setContentView(R.layout.mx_record_viewpager);

		// Order matters: showChart(0) needs the pager's child views from loadViewPager, the footer
		// from initFooter and the dialog from initDialog, and it calls updateAdapter, which uses
		// all three.
		loadView();
		initDialog();
		loadViewPager();
		initFooter();
		initTitleBar();
		loadChildView();
		showChart(0);
		// Hands the handler to the application Config so that other screens can post refresh or
		// load-more messages here.
		config.setMyTEMPView(handler);
	}

	private void loadChildView() {
		m_ActivityManager = this.getLocalActivityManager();
		k = (LinearLayout) findViewById(R.id.k);
		container = (LinearLayout) findViewById(R.id.container);
		// The panel wraps k inside container; mainVf becomes its content and later hosts the add
		// screen's decor view.
		panel = new Panel(this, k, 400, -1);
		container.addView(panel);
		mainVf = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mainVf.setLayoutParams(params);
		panel.fillPanelContainer(mainVf);
	}

	private void loadView() {
		isInitList = true;
		radioderGroup = (RadioGroup) findViewById(R.id.menuGroup);
		radioderGroup.setOnCheckedChangeListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.menuGroup);
		vf = (ViewFlipper) findViewById(R.id.vf_id);
		vf.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	public void initFooter() {
		// The runnable moves to the next page and appends it for the period last picked; because
		// it reads the page, timeChoose, startTime and endTime fields, doByTimeShowView's reset to
		// page 1 also resets paging.
		footerView = ListViewUtility.getLoadMoreView(60, getParent().getParent(), handler, new Runnable() {
			@Override
			public void run() {
				page++;
				// getDBData also overwrites total, which showView then uses to decide whether the
				// footer stays.
				getListData(getDBData(page, timeChoose, startTime, endTime));
				updateAdapter();
				TextView tv_loadmore = (TextView) footerView.findViewById(R.id.loadMoreButton);
				tv_loadmore.setText(R.string.tv_prompt_loadmore);
			}
		});
	}

	/**
	 * Appends rather than replaces; callers that want a fresh list must first set allRecord_Temps
	 * to a new list, as doByTimeShowView does.
	 */
	public void getListData(List<MX_Record_Temp> list) {
		allRecord_Temps.addAll(list);
	}

	/**
	 * 目的：获取数据库数据
	 * 
	 * @param page
	 * @return
	 */
	private List<MX_Record_Temp> getDBData(int page, int timeChoose, String startTime, String endTime) {

		List<MX_Record_Temp> record_Temps = new ArrayList<MX_Record_Temp>();
		TempService service = TempService.getInstance(getParent());

		String[] columnNames = TempService.ADD_COLUMN_NAMES;
		// Results are ordered by the fourth entry of the service's column names; the filter
		// conditions and values come from the factory's static arrays.
		String orderBy = columnNames[3];
		String[] orderBys = { orderBy };
		String[] conditions = Record_ItemFactory.conditions;
		String[] values = Record_ItemFactory.values;
		Cursor cursor = service.findByPageNotLikeByTime(timeChoose, startTime, endTime, conditions, values, orderBys, false, page, rows);
		// A null cursor yields an empty page, but the count query below still runs and total is
		// still updated.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MX_Record_Temp record_Temp = MXRecord_DB_Util.getMX_Record_TempFromCursor(cursor);
				record_Temps.add(record_Temp);
			}
			cursor.close();
		}
		int count = service.findCountNotLikeByTime(timeChoose, startTime, endTime, conditions, values);
		// total is derived from the row count and the page size of 30; getDoAdapter compares it
		// with page to decide whether the load-more footer is needed.
		total = ListViewUtility.getTotal(count, rows);
		return record_Temps;
	}

	public void showView() {
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// The returned adapter must be stored back, because on the first call getDoAdapter creates
		// a new instance that the caller would not otherwise see.
		adapter = getDoAdapter(getParent(), adapter, list_lv, allRecord_Temps, footerView, total, page);

		/** ListView 长按事件 */
		list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the position is kept; the dialog's OK handler looks the record up in
				// allRecord_Temps at that index when pressed.
				longClickIndex = position;
				deleteRecordDialog.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * 作用：获取adapter
	 * 
	 * @param context
	 * @param adapter
	 * @param listView
	 * @param allList
	 * @param footerView
	 * @param total
	 * @param page
	 * @return
	 */
	public static MX_Record_TempAdapter getDoAdapter(Context context, MX_Record_TempAdapter adapter, ListView listView, List allList, View footerView, int total, int page) {
		// First call: create the adapter and attach the footer with it; later calls only swap in
		// the list and notify, so the footer is attached once.
		if (adapter == null) {
			adapter = new MX_Record_TempAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
			MX_Record_TempAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
		} else {
			MX_Record_TempAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	/**
	 * 作用：弹出dialog
	 */
	private void initDialog() {
		// Built once, on the grandparent activity's context, and reused for every long press.
		deleteRecordDialog = getDeleteRecordDialog(getParent().getParent());
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any incoming message first closes the shared progress dialog.
			ProgressDialogUtil.close();
			switch (msg.what) {
			case 2:

				initTitleBar();
				isExistsRecord();
				// With isInitList already cleared by the first load, a what-2 message refreshes
				// only the title bar and the empty-state view, unless something sets the flag true
				// again.
				if (isInitList) {
					showChart(checkedTag);
				}
				break;
			case 3:
				// msg.obj must be a List of records, or this cast fails when the list is used.
				List<MX_Record_Temp> loadMoreData = (List<MX_Record_Temp>) msg.obj;
				allRecord_Temps.addAll(loadMoreData);
				updateAdapter();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** *********************************************viewPager引导页实现***************************************************** */
	/**
	 * 作用：loadViewPager
	 */
	private void loadViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		// The three pages are inflated once and kept in pageViews; the adapter adds and removes
		// these same instances, so their child views stay valid for later showChart calls.
		pageOne = (ViewGroup) inflater.inflate(R.layout.mx_record_temp_chart, null);
		pageTwo = (ViewGroup) inflater.inflate(R.layout.mx_record_temp_piechart, null);
		pageThree = (ViewGroup) inflater.inflate(R.layout.listviewwithoutscrollview, null);
		pageViews = new ArrayList<View>();
		pageViews.add(pageOne);
		pageViews.add(pageTwo);
		pageViews.add(pageThree);

		imageViews = new ImageView[pageViews.size()];
		pageNum = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.guidePages);

		// The layout provides exactly three indicators to match the three pages; the first starts
		// focused.
		imageViews[0] = (ImageView) findViewById(R.id.imageview1);
		imageViews[1] = (ImageView) findViewById(R.id.imageview2);
		imageViews[2] = (ImageView) findViewById(R.id.imageview3);

		for (int i = 0; i < pageViews.size(); i++) {
			imageViews[i].setPadding(10, 0, 10, 0);
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setImageResource(R.drawable.page_indicator);

			}
		}
		pageNum.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// 图表
		pageOneContent = (LinearLayout) pageOne.findViewById(R.id.content);
		// 饼图
		pageTwoContent1 = (LinearLayout) pageTwo.findViewById(R.id.topContent);
		topTv1 = (TextView) pageTwo.findViewById(R.id.topTv1);
		topTv2 = (TextView) pageTwo.findViewById(R.id.topTv2);
		// 列表
		list_lv = (ListView) pageThree.findViewById(R.id.lv);
		tv_no_record = (LinearLayout) pageThree.findViewById(R.id.tv_no_record);
	}

	private void reflashViewPager() {
		// Runs only on the first load after isInitList is set; with no records it jumps to the
		// list page, index 2, where the empty-state view shows.
		if (isInitList) {
			Log.e("test", "viewPager." + viewPager.getAdapter().getCount());
			if (allRecord_Temps.size() == 0) {
				viewPager.setCurrentItem(2);
			} else {
				pageNum.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 
	 * 作用：图表显示数据
	 * 
	 * @param tag
	 */
	private void loadPageOneData(int tag) {

		TempService service = TempService.getInstance(this);

		// Tags 1 to 3 query one average per day, week or month; tag 0 takes the latest 13 single
		// readings instead.
		if (tag != 0) {
			initSearchTime(tag);
			// Walks pageOneData from the last entry to the first, i.e. from 12 steps back up to
			// today, querying the average for each entry's date.
			for (int i = 0; i < pageOneData.size(); i++) {
				ArrayList list = pageOneData.get(pageOneData.size() - 1 - i);
				Cursor cursor = service.findAvgTEMPByTime("MX_Record_Temperature", (String) list.get(0), tag, userId);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Log.e("test", "list.get(0):" + list.get(0));
						// Each row inserts the MM/dd label at index 0 and the average at index 1,
						// so one row turns [yyyy-MM-dd] into [MM/dd, avg, yyyy-MM-dd].
						list.add(0, ((String) list.get(0)).replace("-", "/").substring(5));
						list.add(1, cursor.getString(cursor.getColumnIndexOrThrow("avgTemp")));
					}
					cursor.close();
				}
			}
			Log.e("test", pageOneData.toString());
		} else {
			pageOneData = new ArrayList<ArrayList>();
			Cursor cursor = service.findTop13TEMP("MX_Record_Temperature", userId);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ArrayList<String> list = new ArrayList<String>();
					String time = cursor.getString(cursor.getColumnIndexOrThrow("newRecordDate"));
					Log.i("test", "RecordDate：" + cursor.getString(cursor.getColumnIndexOrThrow("RecordDate")));
					// The first row sets startTime and the last sets endTime, so the range text
					// follows the query's row order.
					if (cursor.isFirst())
						startTime = time;
					if (cursor.isLast())
						endTime = time;
					// Replacing "-" with "/" and dropping the first five characters turns
					// yyyy-MM-dd into MM/dd; a null date is kept as a null label.
					if (time != null)
						list.add(time.replace("-", "/").substring(5));
					else
						list.add(time);
					list.add(cursor.getString(cursor.getColumnIndexOrThrow("Temp")));
					pageOneData.add(list);
				}
				cursor.close();
			}
			Log.e("test", pageOneData.toString());
		}
		// The pie data is always recomputed from whatever pageOneData now holds, so this must run
		// after pageOneData is filled.
		loadPageTwoData();
	}

	/**
	 * 
	 * 作用：类型分布占比
	 */
	private void loadPageTwoData() {
		int a = 0;
		int b = 0;
		int c = 0;
		int d = 0;
		int e = 0;
		int f = 0;

		for (int i = 0; i < pageOneData.size(); i++) {
			// Entries with no reading, stored as null or the string "null", are left out of every
			// band.
			if (pageOneData.get(i).get(1) != null && !pageOneData.get(i).get(1).equals("null")) {
				float temp = Float.parseFloat((String) pageOneData.get(i).get(1));
				Log.i("test", "temp1：" + temp);
				// Bands, with upper bounds inclusive: above 41, (39,41], (38,39], (37,38], 35 to
				// 37 inclusive, below 35. For example, 38.5 counts in c, and exactly 37.0 counts
				// in e.
				if (temp > 41.0f) {
					a++;
				} else if (temp > 39.0f && temp <= 41.0f) {
					b++;
				} else if (temp > 38.0f && temp <= 39.0f) {
					c++;
				} else if (temp > 37.0f && temp <= 38.0f) {
					d++;
				} else if (temp >= 35.0f && temp <= 37.0f) {
					e++;
				} else if (temp < 35.0f) {
					f++;
				}
			}
		}
		Log.v("test", "a:" + a + " b:" + b + " c:" + c + " d:" + d + " e:" + e + " f:" + f);

		// The order a to f fixes which pie slice is which band.
		pageTwoData1 = new ArrayList<Double>();
		pageTwoData1.add((double) a);
		pageTwoData1.add((double) b);
		pageTwoData1.add((double) c);
		pageTwoData1.add((double) d);
		pageTwoData1.add((double) e);
		pageTwoData1.add((double) f);
	}

	/**
	 * 
	 * 作用：初始化标题栏<br>
	 */
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_temp);
		TitleBarUtil.getBtn_left(this).setVisibility(View.INVISIBLE);
		ImageButton titlebar_right_iv2 = TitleBarUtil.getIV_right(this);
		titlebar_right_iv2.setBackgroundResource(R.drawable.titlebar_icon_add_unsel);
		titlebar_right_iv2.setContentDescription("添加");
		titlebar_right_iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add screen is built on the grandparent context and shown in the sliding
				// panel, not started as a normal activity.
				Intent intent = new Intent(getParent().getParent(), MXRecord_Temp_AddActivity.class);
				panel.open();
				mainVf.removeAllViews();
				MXRecord_Temp_ViewPager.showActivity(intent);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		// The four radio buttons map to tags 0 to 3: latest readings, days, weeks and months.
		case R.id.rg_menu1:
			Log.e("test", "onCheckedChanged 1");
			showChart(0);
			break;
		case R.id.rg_menu2:
			showChart(1);
			break;
		case R.id.rg_menu3:
			showChart(2);
			break;
		case R.id.rg_menu4:
			showChart(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Serves the three fixed views; each view is its own key, which is why isViewFromObject
	 * compares by identity.
	 */
	class GuidePageAdapter extends PagerAdapter {

		// 销毁position位置的界面
		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageViews.get(position));

		}

		@Override
		public void finishUpdate(View arg0) {
		}

		// 获取当前窗体界面数
		@Override
		public int getCount() {
			return pageViews.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View v, int position) {

			((ViewPager) v).addView(pageViews.get(position));

			return pageViews.get(position);
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View v, Object arg1) {

			return v == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved, and restoreState ignores what it
			// receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < imageViews.length; i++) {
				// Marks the selected indicator focused and every other indicator plain.
				imageViews[arg0].setImageResource(R.drawable.page_indicator_focused);
				if (arg0 != i)
					imageViews[i].setImageResource(R.drawable.page_indicator);
			}
		}

	}

	/**
	 * 作用：显示不同时间段视图
	 * 
	 * @param tag
	 */
	private void showChart(int tag) {
		checkedTag = tag;
		loadPageOneData(tag);

		// Both chart views are recreated from scratch on each call, not updated in place.
		pageOneContent.removeAllViews();
		pageOneContent.addView(new MXRecord_Temp_ChartView(this, pageOneData, tag));

		pageTwoContent1.removeAllViews();
		pageTwoContent1.addView(new MXRecord_Temp_PieChartView(this, pageTwoContent1, pageTwoData1));

		if (tag == 0)
			topTv1.setText(maxLengh + "次");
		if (tag == 1)
			topTv1.setText(maxLengh + "日");
		if (tag == 2)
			topTv1.setText(maxLengh + "周");
		if (tag == 3)
			topTv1.setText(maxLengh + "月");
		topTv2.setText(startTime + "~" + endTime);

		timeChoose = tag;
		// The list is reloaded from page 1 for the same period and range that the charts just
		// used.
		doByTimeShowView(timeChoose, startTime, endTime);

	}

	private void initSearchTime(int tag) {
		// Cleared first, so a tag other than 1, 2 or 3 leaves both null.
		startTime = null;
		endTime = null;

		Date currentTime;
		// The calendar is read once; getTime returns a new Date each loop, which the nDays or
		// nDMonths helpers then shift in place.
		Calendar calendar = Calendar.getInstance();

		if (tag == 1) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				currentTime = new Date();
				currentTime = calendar.getTime();

				ArrayList<String> list = new ArrayList<String>();
				currentTime = nDaysAfterOneDate(currentTime, -i);
				list.add(formateDate2(currentTime));

				if (i == 0)
					startTime = formateDate2(currentTime);
				if (i == 12)
					endTime = formateDate2(currentTime);

				pageOneData.add(list);
			}
		}
		if (tag == 2) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				currentTime = new Date();
				currentTime = calendar.getTime();

				ArrayList<String> list = new ArrayList<String>();
				currentTime = nDaysAfterOneDate(currentTime, -i * 7);
				list.add(formateDate2(currentTime));

				if (i == 0)
					startTime = formateDate2(currentTime);

				if (i == 12)
					endTime = formateDate2(currentTime);
				pageOneData.add(list);
			}
		}
		if (tag == 3) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				currentTime = new Date();
				currentTime = calendar.getTime();

				ArrayList<String> list = new ArrayList<String>();
				currentTime = nDMonthsAfterOneDate(currentTime, -i);

				list.add(formateDate2(currentTime));

				if (i == 0)
					startTime = formateDate2(currentTime);
				if (i == 12)
					endTime = formateDate2(currentTime);
				pageOneData.add(list);
			}
		}
	}

	/**
	 * 作用：格式化日期
	 * 
	 * @param currentTime
	 * @return
	 */
	private String formateDate(Date currentTime) {
		// MM/dd gives the same label form that loadPageOneData makes by cutting a yyyy-MM-dd
		// string.
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd");

		String formateDate = dateformat.format(currentTime);
		return formateDate;
	}

	private String formateDate2(Date currentTime) {
		// yyyy-MM-dd is the form the search dates carry into the average and list queries.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

		String formateDate = dateformat.format(currentTime);
		return formateDate;
	}

	/**
	 * 作用：获取相差天数
	 * 
	 * @param basicDate
	 * @param n
	 * @return
	 */
	public Date nDaysAfterOneDate(Date basicDate, int n) {

		// Mutates and returns the Date passed in; Calendar rolls across month and year bounds, so
		// n = -7 from the 3rd lands in the previous month.
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(basicDate);
		rightNow.add(Calendar.DAY_OF_MONTH, n);
		long nDay = rightNow.getTime().getTime();
		basicDate.setTime(nDay);
		return basicDate;
	}

	/**
	 * 作用：获取相差月数
	 * 
	 * @param basicDate
	 * @param n
	 * @return
	 */
	public Date nDMonthsAfterOneDate(Date basicDate, int n) {
		// 可以精确毫秒
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(basicDate);
		// Adding months clamps the day: going back one month from the 31st of a month gives the
		// 30th if the earlier month has only 30 days.
		rightNow.add(Calendar.MONTH, n);
		long nDay = rightNow.getTime().getTime();

		basicDate.setTime(nDay);

		return basicDate;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 目的：跳转至不同的view
	 * 
	 * @param timeChoose
	 */
	public void doByTimeShowView(int timeChoose, String startTime, String endTime) {
		// A fresh list and page 1, so records from the previous period are not mixed in.
		allRecord_Temps = new ArrayList<MX_Record_Temp>();
		page = 1;
		getListData(getDBData(page, timeChoose, startTime, endTime));
		updateAdapter();
		isExistsRecord();
		reflashViewPager();
		// Cleared only after reflashViewPager has seen the flag.
		isInitList = false;
	}

	// 更新适配器
	public void updateAdapter() {
		// showView runs getDoAdapter, which on the reuse path already notifies; this second notify
		// also covers the path where a new adapter was just made.
		showView();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 作用：判断数据列表是否为空
	 */
	public void isExistsRecord() {
		Log.e("test", "allRecord_BPs.size():" + allRecord_Temps.size());
		if (allRecord_Temps.size() == 0) {
			tv_no_record.setVisibility(View.VISIBLE);
		} else {
			tv_no_record.setVisibility(View.GONE);
		}
	}

	/**
	 * 目的：弹出框
	 * 
	 * @param context
	 * @return
	 */
	public CustomDialog getDeleteRecordDialog(final Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("真的要删除此记录吗?");
		builder.setPositiveButton(R.string.common_btn_ensure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TempService service = TempService.getInstance(context);
				// Deletes by the record's _id, then removes the same element from the loaded list;
				// the charts are not rebuilt here.
				service.delete(allRecord_Temps.get(longClickIndex).get_id());
				allRecord_Temps.remove(allRecord_Temps.get(longClickIndex));
				adapter.setLists(allRecord_Temps);
				MXRecordListActivity.isReflush = true;
				// Keeps the factory's latest record in step: null when the loaded list is empty,
				// otherwise re-read from the database.
				if (allRecord_Temps.size() == 0) {
					Record_ItemFactory.record_Temp = null;
				} else {
					Record_ItemFactory.record_Temp = Record_ItemFactory.getLastRecord_Temp(MXRecord_Temp_ViewPager.this, userId);
				}
				adapter.notifyDataSetChanged();
				isExistsRecord();
				dialog.dismiss();
				// Asks Config to notify the record list screen; MXRecordListActivity.isReflush was
				// set just above for the same purpose.
				config.flushMyRecordListHandler();
			}
		});
		builder.setNegativeButton(R.string.common_btn_cancel, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	public static void showActivity(Intent intent) {
		mainVf.removeAllViews();
		// The short class name serves as the id under which the activity manager tracks the child
		// activity.
		String name = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:" + name);
		// FLAG_ACTIVITY_CLEAR_TOP is added so that starting the same name again reuses that entry;
		// its decor view then replaces whatever mainVf held.
		Window window = m_ActivityManager.startActivity(name, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mainVf.addView(window.getDecorView());
	}

}
