/*
 * Shows the records of the MX_Record_BG table on a three-page ViewPager: a line chart, two pie
 * charts of how the charted values fall into ranges, and a paged list whose rows can be deleted.
 * onCreate builds the views, delete dialog, load-more footer, title bar and a sliding Panel, then
 * calls showChart(0). The radio group reruns showChart with tags 0 to 3. showChart fills
 * pageOneData, derives the pie counts from it, and passes the same startTime/endTime range to the
 * list query. A Handler registered with Config redraws on message 2 and appends records on message
 * 3.
 */
package com.garberia.medixpubhd.record.ui.bg;

import android.app.Activity;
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
import com.garberia.medixpubhd.record.adapter.MX_Record_BGAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_BG;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.MXRecord_BG_ChartView;
import com.garberia.medixpubhd.record.myview.MXRecord_PieChartView;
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

public class MXRecord_BG_ViewPager extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener {
    public  LinearLayout k;
	/**
	 * Receives the Panel created in loadChildView.
	 */
	public  LinearLayout container;
	
	/**
	 * Holds the window of the child activity started by showActivity; it is static so that static
	 * method can reach it.
	 */
	public static LinearLayout mainVf;  
	/**
	 * Set by the long-click listener and read by the delete dialog's confirm button to pick the
	 * record.
	 */
	private static int longClickIndex;
	private TextView topTv1;
	private TextView topTv2;
	private ViewFlipper vf;
	private LinearLayout menuLayout;
	public RadioGroup radioderGroup;
	public static LinearLayout ll_left1;
	/**
	 * Number of periods built by initSearchTime, and the count shown in topTv1, e.g. "13日" for tag
	 * 1.
	 */
	private static final int maxLengh = 13;
	private static View footerView;
	/**
	 * Current chart tag; the load-more footer reuses it so later pages keep the same period
	 * filter. It is -1 until showChart first runs.
	 */
	private static int timeChoose = -1;
	private ListView list_lv;
	public static boolean isInitList = false; // 标记首次进入此页面
	/**
	 * 1-based page of the list query; doByTimeShowView resets it and each footer tap adds one,
	 * fetching rows more records.
	 */
	private int page = 1;
	private int rows = 30;
	public static boolean isLoadFooter;
	private List<MX_Record_BG> allRecord_BGs;
	private LinearLayout tv_no_record;
	private MX_Record_BGAdapter adapter;
	/**
	 * Page count from ListViewUtility.getTotal(count, rows), used to decide whether the footer
	 * stays.
	 */
	private int total;
	private Dialog deleteRecordDialog;

	public static Panel panel;
	private ImageView imageView;
	private ViewGroup group;
	private ViewGroup pageNum;
	private ArrayList<View> pageViews;
	private ImageView[] imageViews;
	private ViewPager viewPager;
	private ViewGroup pageOne;
	private ViewGroup pageTwo;
	private ViewGroup pageThree;
	private LinearLayout pageOneContent;
	private LinearLayout pageTwoContent1;
	private LinearLayout pageTwoContent2;
	/**
	 * One row per chart point. For tag 0 the row is [MM/dd label, value or null, value or null].
	 * For tags 1 to 3 it is [label, average for duration 1, average for duration 0, yyyy-MM-dd
	 * date].
	 */
	private ArrayList<ArrayList> pageOneData;
	/**
	 * Each holds three counts (above, within, below the range) from loadPageTwoData, one pie chart
	 * each.
	 */
	private ArrayList<Double> pageTwoData1;
	private ArrayList<Double> pageTwoData2;
	/**
	 * Range shown in topTv2 and passed to the list query: from the first and last cursor rows for
	 * tag 0, or from initSearchTime otherwise.
	 */
	private String startTime;
	private String endTime;
	private Activity activity;
	private static LocalActivityManager m_ActivityManager; //加载子activity用
	/**
	 * Copied once when the object is built, so later changes to Record_ItemFactory.userId are not
	 * seen here.
	 */
	private int userId = Record_ItemFactory.userId;
	private Config config;
	/**
	 * Last tag given to showChart; message 2 redraws with it.
	 */
	private int checkedTag;
	/**
	 * Set by loadPageOneData and closed at the end of onCreate.
	 */
	private MXRecord_DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle("血糖");
		// 第一次进入此功能
		config= (Config)getApplicationContext();
		setContentView(R.layout.mx_record_viewpager);
		// config must be set first, because loadView registers the handler with it.
		loadView();
		// initDialog and initFooter use getParent().getParent(), so this activity must sit two
		// levels inside activity groups.
		initDialog();
		loadViewPager();
		initFooter();
		initTitleBar();
		loadChildView();
		// Needs the pager views, footer and dialog built above; it also fills the list for the
		// first time.
		showChart(0);
		// Closes the helper that loadPageOneData obtained during showChart.
		dbHelper.close();
	}
	/**
	 * Puts a Panel into container and fills it with mainVf, where showActivity places child
	 * windows. The manager is kept statically for that static method.
	 */
	private void loadChildView() {
		m_ActivityManager= this.getLocalActivityManager();//获取LocalActivityManager
		k= (LinearLayout) findViewById(R.id.k);
		container= (LinearLayout)findViewById(R.id.container);
	    panel = new Panel(this, k, 400, -1);
	    container.addView(panel);
		mainVf=new LinearLayout(this);
		mainVf.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		panel.fillPanelContainer(mainVf);
	}	

	private void loadView() {
		// Set before the first showChart so reflashViewPager and the handler's redraw act on the
		// first load.
		isInitList = true;
		radioderGroup = (RadioGroup) this.findViewById(R.id.menuGroup);
		radioderGroup.setOnCheckedChangeListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.menuGroup);
		// handler is a field initialised at construction, so it is already set here; Config keeps
		// it for messages 2 and 3.
		config.setMyBGView(handler);
		vf = (ViewFlipper) findViewById(R.id.vf_id);
		vf.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);	
	}

	/**
	 * The footer's Runnable advances page and appends the next rows records for the same
	 * timeChoose and range. It then refreshes the adapter and resets the button text.
	 */
	public void initFooter() {
		footerView = ListViewUtility.getLoadMoreView(60, getParent()
				.getParent(), handler, new Runnable() {

			@Override
			public void run() {
				page++;
				getListData(getDBData(page, timeChoose, startTime, endTime));
				updateAdapter();
				((TextView) footerView.findViewById(R.id.loadMoreButton))
						.setText(R.string.tv_prompt_loadmore);
			}
		});

	}

	/**
	 * Appends to allRecord_BGs, which must already exist; doByTimeShowView replaces it with a new
	 * list before the first page.
	 */
	public void getListData(List<MX_Record_BG> list) {
		allRecord_BGs.addAll(list);
	}

	/**
	 * Runs two queries on MX_Record_BG with the factory's shared conditions and values. The first
	 * reads one page of rows records; the second counts the matches and updates total. Returns an
	 * empty list when the page cursor is null.
	 */
	private List<MX_Record_BG> getDBData(int page, int timeChoose,
			String startTime, String endTime) {

		List<MX_Record_BG> record_BGs = new ArrayList<MX_Record_BG>();

		MXRecord_DBHelper dbHelper = MXRecord_DBHelper
				.getInstance(getParent());
		String[] columnNames = MXRecord_SetData.MX_RECORD_BG_COLUMNNAMES;
		// Sorts by the fourth name in MX_RECORD_BG_COLUMNNAMES.
		String[] orders = { columnNames[3] };
		Cursor cursor = dbHelper.findToTableWhereAndPageByTime(startTime,
				endTime, timeChoose, "MX_Record_BG",
				Record_ItemFactory.conditions, Record_ItemFactory.values,
				orders, false, false, rows, page);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MX_Record_BG record_BG = MXRecord_DB_Util
						.getMX_Record_BGFromCursor(cursor);

				record_BGs.add(record_BG);
			}
			cursor.close();
		}
		cursor = dbHelper.findCountToTableWhereByTime(startTime, endTime,
				timeChoose, "MX_Record_BG", Record_ItemFactory.conditions,
				Record_ItemFactory.values, orders, false, false);
		if (cursor != null && cursor.moveToFirst()) {
			// The count query must return a column named count(*); getColumnIndexOrThrow throws
			// otherwise.
			int count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
			total = ListViewUtility.getTotal(count, rows);
			Log.v("test", "_total:" + total);
		}
		// Closes the count cursor even when moveToFirst found no row.
		if (cursor != null) {
			cursor.close();
		}
		return record_BGs;
	}

	/**
	 * Creates or refreshes the adapter through getDoAdapter. Listeners are set again on each call,
	 * replacing the earlier ones.
	 */
	public void showView() {
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
					long arg3) {

			}

		});
		adapter = getDoAdapter(getParent(), adapter, list_lv, allRecord_BGs,
				footerView, total, page);

		list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				// Remembers the pressed position for the confirm handler in getDeleteRecordDialog.
				longClickIndex = index;
				deleteRecordDialog.show();
				return false;
			}
		});
	}

	/**
	 * The first call (adapter null) creates the adapter and attaches it and the footer to the
	 * list. Later calls swap in the new list and notify. Both paths set the adapter's static
	 * isLoadFooter from total and page. Callers must keep the returned adapter.
	 */
	public static MX_Record_BGAdapter getDoAdapter(Context context,
			MX_Record_BGAdapter adapter, ListView listView, List allList,
			View footerView, int total, int page) {
		if (adapter == null) {
			adapter = new MX_Record_BGAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
			MX_Record_BGAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView,
					total, page);
		} else {
			MX_Record_BGAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView,
					total, page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	private void initDialog() {
		deleteRecordDialog = getDeleteRecordDialog(getParent().getParent());
	}

	/**
	 * On confirm, deletes the row by _id and removes it from allRecord_BGs. It then flags the
	 * record list for refresh, updates the factory's latest record, refreshes the adapter and
	 * empty view, and notifies Config.
	 */
	public CustomDialog getDeleteRecordDialog(final Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("真的要删除此记录吗?");
		builder.setPositiveButton(R.string.common_btn_ensure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						MXRecord_DBHelper dbHelper = MXRecord_DBHelper
								.getInstance(context);
						// The same index drives the database delete and the in-memory removal, so
						// both stay matched.
						dbHelper.deleteDataToDB("MX_Record_BG",
								allRecord_BGs.get(longClickIndex).get_id());
						// remove(Object) drops the first element equal to the chosen record.
						allRecord_BGs.remove(allRecord_BGs.get(longClickIndex));
						adapter.setLists(allRecord_BGs);
						MXRecordListActivity.isReflush = true;
						if (allRecord_BGs.size() == 0) {
							Record_ItemFactory.record_BG = null; // 删除最后一条数据
						} else {
							// Otherwise reloads this user's latest remaining record from the
							// database.
							Record_ItemFactory.record_BG = Record_ItemFactory
									.getLastRecord_BG(dbHelper, userId);
						}

						
						dbHelper.close();
						adapter.notifyDataSetChanged();
						isExistsRecord();
						dialog.dismiss();
						
						config.flushMyRecordListHandler();
					}
				});
		builder.setNegativeButton(R.string.common_btn_cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		return builder.create();
	}

	/**
	 * Inflates the pages in the order chart, pie charts, list. The indicator array is sized from
	 * this list, but the three ImageViews come from fixed ids, so another page needs another
	 * indicator id.
	 */
	private void loadViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		pageOne = (ViewGroup) inflater
				.inflate(R.layout.mx_record_bg_chart, null);
		pageTwo = (ViewGroup) inflater.inflate(
				R.layout.mx_record_bg_piechart, null);
		pageThree = (ViewGroup) inflater.inflate(
				R.layout.listviewwithoutscrollview, null);

		pageViews = new ArrayList<View>();
		pageViews.add(pageOne);
		pageViews.add(pageTwo);
		pageViews.add(pageThree);
		imageViews = new ImageView[pageViews.size()];
		
	
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		pageNum = (ViewGroup) findViewById(R.id.viewGroup);
		imageViews[0]=(ImageView) findViewById(R.id.imageview1);
		imageViews[1]=(ImageView) findViewById(R.id.imageview2);
		imageViews[2]=(ImageView) findViewById(R.id.imageview3);

		for (int i = 0; i < pageViews.size(); i++) {
			Log.v("MXRecord_BG_ViewPager", "group" + i);
			imageViews[i].setPadding(10, 0, 10, 0);
			// Focuses the first indicator to match the pager's starting page 0.
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setImageResource(R.drawable.page_indicator);
			}
		}
		pageNum.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		pageOneContent = (LinearLayout) pageOne.findViewById(R.id.content);
		pageTwoContent1 = (LinearLayout) pageTwo.findViewById(R.id.topContent);
		pageTwoContent2 = (LinearLayout) pageTwo
				.findViewById(R.id.bottomContent);
		topTv1 = (TextView) pageTwo.findViewById(R.id.topTv1);
		topTv2 = (TextView) pageTwo.findViewById(R.id.topTv2);
		list_lv = (ListView) pageThree.findViewById(R.id.lv);
		tv_no_record = (LinearLayout) pageThree
				.findViewById(R.id.tv_no_record);
	}

	/**
	 * Only on the first load: with no records it jumps to page index 2, the list page holding
	 * tv_no_record.
	 */
	private void reflashViewPager() {
		if (isInitList) {
			Log.e("test", "viewPager." + viewPager.getAdapter().getCount());
			if (allRecord_BGs.size() == 0) {
				viewPager.setCurrentItem(2);
			} else {
				pageNum.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadPageOneData(int tag) {
		dbHelper = MXRecord_DBHelper.getInstance(activity);
		// Tags 1 to 3 chart per-period averages; tag 0 charts single records.
		if (tag != 0) {
			initSearchTime(tag);
			// 按每个时间点查询餐前、餐后平均血糖
			for (int i = 0; i < pageOneData.size(); i++) {
				// list.get(0) is still the yyyy-MM-dd date here, because the inserts below come
				// after the queries.
				ArrayList<String> list = pageOneData.get(pageOneData.size() - 1
						- i);
				Cursor cursor1 = dbHelper.findAvgBGByTime("MX_Record_BG",
						list.get(0), tag, 1, userId);
				Cursor cursor2 = dbHelper.findAvgBGByTime("MX_Record_BG",
						list.get(0), tag, 0, userId);
				String temp1 = getAvgBGFrom(cursor1);
				String temp2 = getAvgBGFrom(cursor2);
				// Inserts the label, then the two averages, so [date] becomes [label, avg1, avg2,
				// date]. Turning "-" into "/" and cutting five characters drops "yyyy/", leaving
				// MM/dd.
				list.add(0, list.get(0).replace("-", "/").substring(5));
				list.add(1, temp1);
				list.add(2, temp2);
			}
			Log.e("test", pageOneData.toString());
		} else {
			pageOneData = new ArrayList<ArrayList>();
			Cursor cursor = dbHelper.findTop13BG("MX_Record_BG", userId);
			ArrayList<String> list = null;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					list = new ArrayList<String>();
					String time = cursor.getString(cursor
							.getColumnIndexOrThrow("newRecordDate"));
					Log.i("test", "RecordDate："
							+ cursor.getString(cursor
									.getColumnIndexOrThrow("RecordDate")));
					// For tag 0 the range comes from the first and last rows; with no rows the
					// previous startTime and endTime stay.
					if (cursor.isFirst()) {
						startTime = time;
					}
					if (cursor.isLast()) {
						endTime = time;
					}
					// A null date stays a null label instead of being cut.
					if (time != null) {
						list.add(time.replace("-", "/").substring(5));
					} else {
						list.add(time);
					}
					// Duration "1" puts BG in column 1 and anything else in column 2, with the
					// other column null. Each point therefore feeds only one pie chart.
					if (cursor.getString(cursor.getColumnIndexOrThrow("Duration"))
							.equals("1")) {
						list.add(cursor.getString(cursor
								.getColumnIndexOrThrow("BG")));
						list.add(null);
					} else {
						list.add(null);
						list.add(cursor.getString(cursor
								.getColumnIndexOrThrow("BG")));
					}
					pageOneData.add(list);
				}
			}
			Log.e("test", pageOneData.toString());
		}
		// The pie counts are read from the pageOneData just built.
		loadPageTwoData();
	}

	// 在pageOne得到数据后加载
	private void loadPageTwoData() {
		// a, b, c count column-1 values above 8, from 4.4 to 8, and below 4.4. d, e, f count
		// column-2 values above 6.1, from 4.4 to 6.1, and below 4.4. Example: 7.5 in column 1
		// counts in b, but in column 2 it counts in d.
		int a = 0;
		int b = 0;
		int c = 0;
		int d = 0;
		int e = 0;
		int f = 0;
		for (int i = 0; i < pageOneData.size(); i++) {
			float temp;
			// Skips both null and the string "null".
			if (pageOneData.get(i).get(1) != null
					&& !pageOneData.get(i).get(1).equals("null")) {
				temp = Float
						.parseFloat((String) pageOneData.get(i).get(1));
				Log.i("test", "temp1：" + temp);
				if (temp > 8) {
					a++;
				} else if (temp >= 4.4F && temp <= 8) {
					b++;
				} else if (temp < 4.4F) {
					c++;
				}
			}
			if (pageOneData.get(i).get(2) != null
					&& !pageOneData.get(i).get(2).equals("null")) {
				temp = Float
						.parseFloat((String) pageOneData.get(i).get(2));
				Log.i("test", "temp2：" + temp);
				if (temp > 6.1F) {
					d++;
				} else if (temp >= 4.4F && temp <= 6.1F) {
					e++;
				} else if (temp < 4.4F) {
					f++;
				}
			}
		}
		Log.v("test", "a:" + a + " b:" + b + " c:" + c);
		Log.v("test", "d:" + d + " e:" + e + " f:" + f);
		// Entries are ordered above, within, below.
		pageTwoData1 = new ArrayList<Double>();
		pageTwoData1.add((double) a);
		pageTwoData1.add((double) b);
		pageTwoData1.add((double) c);
		pageTwoData2 = new ArrayList<Double>();
		pageTwoData2.add((double) d);
		pageTwoData2.add((double) e);
		pageTwoData2.add((double) f);
	}

	/**
	 * Returns avgBG from the last row, or null for a null or empty cursor, and closes the cursor.
	 */
	private String getAvgBGFrom(Cursor cursor) {
		String avgBG = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				avgBG = cursor.getString(cursor
						.getColumnIndexOrThrow("avgBG"));
				Log.v("test",
						"RecordDate:"
								+ cursor.getString(cursor
										.getColumnIndexOrThrow("RecordDate")));
				Log.v("test",
						"RecordDate:"
								+ cursor.getString(cursor
										.getColumnIndexOrThrow("RecordDate")));

			}
			cursor.close();
		}
		return avgBG;
	}

	/**
	 * The add button opens the panel and starts MXRecord_BG_AddActivity inside it. Message 2 calls
	 * this method again, which sets the listener anew.
	 */
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_bg);
		TitleBarUtil.getBtn_left(this).setVisibility(View.INVISIBLE);
		ImageButton titlebar_right_iv2 = TitleBarUtil.getIV_right(this);
		titlebar_right_iv2.setBackgroundResource(R.drawable.titlebar_icon_add_unsel);
		titlebar_right_iv2.setContentDescription("添加");
		titlebar_right_iv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getParent().getParent(),
						MXRecord_BG_AddActivity.class);
				panel.open();
				mainVf.removeAllViews();
				showActivity(intent);
			}
		});

	}

	/**
	 * Maps the four radio ids to tags 0 to 3; other ids are ignored.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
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
		}

	}

	/**
	 * Recomputes chart and pie data and replaces the three chart views. It then labels the period
	 * and reloads the list for the same range. Only tags 0 to 3 get a topTv1 label.
	 */
	private void showChart(int tag) {
		checkedTag = tag;
		loadPageOneData(tag);
		pageOneContent.removeAllViews();
		pageOneContent.addView(new MXRecord_BG_ChartView(this, pageOneData, tag));
		pageTwoContent1.removeAllViews();
		pageTwoContent2.removeAllViews();
		pageTwoContent1.addView(new MXRecord_PieChartView(this, pageTwoContent1, pageTwoData1));
		pageTwoContent2.addView(new MXRecord_PieChartView(this, pageTwoContent2, pageTwoData2));

		if (tag == 0) {
			topTv1.setText(maxLengh + "次");
		}
		if (tag == 1) {
			topTv1.setText(maxLengh + "日");
		}
		if (tag == 2) {
			topTv1.setText(maxLengh + "周");
		}
		if (tag == 3) {
			topTv1.setText(maxLengh + "月");
		}
		topTv2.setText(startTime + "~" + endTime);
		timeChoose = tag;
		doByTimeShowView(timeChoose, startTime, endTime);
	}

	/**
	 * For tags 1 to 3, builds 13 rows each holding one yyyy-MM-dd date, stepping back from today
	 * by 1 day, 7 days or 1 month. startTime is today (i == 0) and endTime is the 13th period (i
	 * == 12). Example: tag 2, i = 3 gives 21 days back. Tag 0 only clears the range.
	 */
	private void initSearchTime(int tag) {
		startTime = null;
		endTime = null;
		Calendar calendar = Calendar.getInstance();
		if (tag == 1) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				Date date = new Date();
				// calendar.getTime() returns a fresh Date each call, so the in-place shift below
				// never moves calendar itself.
				date = calendar.getTime();
				ArrayList<String> list = new ArrayList<String>();
				date = nDaysAfterOneDate(date, -i);
				list.add(formateDate2(date));
				if (i == 0) {
					startTime = formateDate2(date);
				}
				if (i == 12) {
					endTime = formateDate2(date);
				}
				pageOneData.add(list);
			}
		}
		if (tag == 2) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				Date date = new Date();
				date = calendar.getTime();
				ArrayList<String> list = new ArrayList<String>();
				date = nDaysAfterOneDate(date, -i * 7);
				list.add(formateDate2(date));
				if (i == 0) {
					startTime = formateDate2(date);
				}
				if (i == 12) {
					endTime = formateDate2(date);
				}
				pageOneData.add(list);
			}
		}
		if (tag == 3) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				Date date = new Date();
				date = calendar.getTime();
				ArrayList<String> list = new ArrayList<String>();
				date = nDMonthsAfterOneDate(date, -i);
				list.add(formateDate2(date));
				if (i == 0) {
					startTime = formateDate2(date);
				}
				if (i == 12) {
					endTime = formateDate2(date);
				}
				pageOneData.add(list);
			}
			return;
		}

	}

	private String formateDate(Date date) {

		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd");
		String formateDate = dateformat.format(date);
		return formateDate;
	}

	/**
	 * Gives the yyyy-MM-dd form that loadPageOneData later cuts to MM/dd.
	 */
	private String formateDate2(Date date) {

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String formateDate = dateformat.format(date);
		return formateDate;
	}

	/**
	 * Shifts basicDate by n days through a Calendar, writes the result back into the same Date
	 * object and returns it; negative n goes back.
	 */
	public Date nDaysAfterOneDate(Date basicDate, int n) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(basicDate);
		rightNow.add(Calendar.DAY_OF_MONTH, n);
		long nDay = rightNow.getTime().getTime();
		basicDate.setTime(nDay);

		return basicDate;
	}

	/**
	 * Same as nDaysAfterOneDate but by months. Calendar clamps the day, so the 31st moved one
	 * month into a 30-day month lands on the 30th.
	 */
	public Date nDMonthsAfterOneDate(Date basicDate, int n) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(basicDate);
		rightNow.add(Calendar.MONTH, n);
		long nDay = rightNow.getTime().getTime();
		basicDate.setTime(nDay);
		return basicDate;
	}

	@Override
	protected void onResume() {
		Log.v("test", "_onResume:");
		super.onResume();
	}

	/**
	 * Starts a fresh list from page 1, fills it and refreshes the adapter and empty view.
	 * reflashViewPager must run before isInitList is cleared, or the first-load jump never
	 * happens.
	 */
	public void doByTimeShowView(int timeChoose, String startTime,
			String endTime) {
		allRecord_BGs = new ArrayList<MX_Record_BG>();
		page = 1;
		getListData(getDBData(page, timeChoose, startTime, endTime));
		updateAdapter();
		isExistsRecord();
		reflashViewPager();
		isInitList = false;
	}

	/**
	 * showView creates the adapter on first use, so adapter is set before it is notified.
	 */
	public void updateAdapter() {
		showView();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows tv_no_record only when the list is empty.
	 */
	public void isExistsRecord() {
		Log.e("test", "allRecord_BPs.size():" + allRecord_BGs.size());
		if (allRecord_BGs.size() == 0) {
			tv_no_record.setVisibility(View.VISIBLE);
		} else {
			tv_no_record.setVisibility(View.GONE);
		}

	}


	/**
	 * onPageSelected marks the selected indicator focused and every other indicator plain.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				Log.v("MXRecord_BG_ViewPager", "imageview" + position);
				imageViews[position]
						.setImageResource(R.drawable.page_indicator_focused);
				if (position != i) {
					imageViews[i].setImageResource(R.drawable.page_indicator);
				}
			}

		}

	}

	/**
	 * Serves the three prebuilt views. instantiateItem adds the view for a position and returns it
	 * as the key, which isViewFromObject compares by identity. destroyItem removes the view again,
	 * and saveState returns null, so no pager state is kept.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}
	
	/**
	 * Starts the activity under its short class name as id, with FLAG_ACTIVITY_CLEAR_TOP, and
	 * shows its decor view in mainVf. Needs loadChildView to have set m_ActivityManager and
	 * mainVf.
	 */
	public static void showActivity(Intent intent) {
		
		mainVf.removeAllViews();
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:" + className);
        Window window = m_ActivityManager.startActivity(className, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mainVf.addView(window.getDecorView());
    }
	
	/**
	 * Each message first closes any progress dialog. Message 2 rebuilds the title bar and empty
	 * view, and the charts for checkedTag while isInitList is set. Message 3 appends the
	 * List<MX_Record_BG> in obj and refreshes. Other values only close the dialog.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.close();
			
			List<MX_Record_BG> loadMoreData;
			switch (msg.what) {
			case 2:
				initTitleBar();
				isExistsRecord();
				
				if (isInitList) {
					showChart(checkedTag);
				}
				
				break;
			case 3:
				loadMoreData = (List<MX_Record_BG>) msg.obj;
				allRecord_BGs.addAll(loadMoreData);
				updateAdapter();
				break;
			}
			super.handleMessage(msg);
		}
	};

}
