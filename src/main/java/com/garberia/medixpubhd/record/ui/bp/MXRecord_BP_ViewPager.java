/*
 * Shows blood-pressure-style records from the table "MX_Record_BP" on three swipeable pages: a
 * line chart, three pie charts and a paged list with long-press delete. A radio group picks a tag
 * from 0 to 3, and showChart runs the whole refresh for it. loadPageOneData fills pageOneData and
 * the static startTime/endTime, loadPageTwoData turns pageOneData into pie counts, and
 * doByTimeShowView reloads the list from page 1 with the same range. The handler registered with
 * Config redraws on message 2. The add button runs MXRecord_BP_AddActivity inside a sliding Panel
 * through the LocalActivityManager.
 */
package com.garberia.medixpubhd.record.ui.bp;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.adapter.MX_Record_BPAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_BP;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.MXRecord_BP_ChartView;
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


public class MXRecord_BP_ViewPager extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Bucket count for tags 1 to 3 and the number shown in the topTv1 label; tag 0 reads
	 * findTop13BP instead.
	 */
	private static final int maxLengh = 13;
	private ArrayList<View> pageViews;
	private ViewGroup pageNum;
	private ViewPager viewPager;
	private ViewGroup pageOne;
	private ViewGroup pageTwo;
	private ViewGroup pageThree;
	private ImageView[] imageViews;
	private LinearLayout tv_no_record;
	private ListView list_lv;
	/**
	 * Set true in loadView and cleared at the end of the first doByTimeShowView, so
	 * reflashViewPager and the handler's chart redraw act only during that first load.
	 */
	public static boolean isInitList = false;
	private MXRecord_DBHelper dbHelper;
	private MX_Record_BPAdapter adapter;
	/**
	 * Written as a side effect of loadPageOneData/initSearchTime and read by the list queries and
	 * the topTv2 label, so showChart must load the chart data before the list.
	 */
	public static String startTime;
	public static String endTime;
	private ArrayList<ArrayList> pageOneData;
	private ArrayList<Double> pageTwoData1;
	private ArrayList<Double> pageTwoData2;
	private ArrayList<Double> pageTwoData3;
	private LinearLayout pageOneContent;
	private LinearLayout pageTwoContent1;
	private LinearLayout pageTwoContent2;
	private LinearLayout pageTwoContent3;
	private TextView topTv1;
	private TextView topTv2;
	/**
	 * Stays -1 until the first showChart; the footer's load-more reads it, so later pages use the
	 * same filter as page 1.
	 */
	private static int timeChoose = -1;
	private int checkedTag;
	private int total;
	/**
	 * One-based list page, reset to 1 by doByTimeShowView and advanced by the footer runnable.
	 */
	private int page = 1;
	private static View footerView;
	private List<MX_Record_BP> allRecord_BPs;
	private Dialog deleteRecordDialog;
	/**
	 * Static slot carrying the long-pressed row position to the delete dialog's positive button.
	 */
	private static int longClickIndex;
	private static LocalActivityManager m_ActivityManager;
	public static LinearLayout mainVf;
	public LinearLayout k;
	public static LinearLayout ll_left1;
	public static boolean isLoadFooter = false;
	public static Panel panel;
	private Button titlebar_cancel_btn;
	public LinearLayout container;
	/**
	 * Page size for the list queries and for turning the row count into total pages.
	 */
	private int rows = 30;
	/**
	 * Captured once when the activity is built, so later changes to Record_ItemFactory.userId do
	 * not reach this screen.
	 */
	private int userId = Record_ItemFactory.userId;
	public RadioGroup radioderGroup;
	private LinearLayout menuLayout;
	private ViewFlipper vf;

	private Config config;

	/**
	 * Config holds this handler from onCreate on. Every message closes the progress dialog first;
	 * message 2 rebuilds the title bar and empty-state view, and redraws the current tab only
	 * while isInitList is still true.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.close();
			switch (msg.what) {
			case 2:
				initTitleBar();

				isExistsRecord();
				if (isInitList) {
					showChart(checkedTag);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("血压");
		config = (Config) this.getApplicationContext();
		// The calls below depend on their order: lodViewPager finds the views that showChart
		// fills, and initFooter must create footerView before getDoAdapter attaches it. Both
		// initDialog and initFooter reach getParent().getParent(), so this activity must run two
		// group levels deep.
		setContentView(R.layout.mx_record_viewpager);

		initDialog();
		loadView();
		lodViewPager();
		initFooter();
		initTitleBar();
		loadChildView();
		showChart(0);
		config.setMyBPView(handler);
	}

	/**
	 * Wraps view k in a Panel and gives it a full-size mainVf, which is the only host showActivity
	 * embeds child activity windows into; it also sets the static activity manager that
	 * showActivity needs.
	 */
	private void loadChildView() {
		m_ActivityManager = MXRecord_BP_ViewPager.this.getLocalActivityManager();
		k = (LinearLayout) MXRecord_BP_ViewPager.this.findViewById(R.id.k);
		container = (LinearLayout) MXRecord_BP_ViewPager.this.findViewById(R.id.container);
		panel = new Panel(this, k, 400, -1);
		container.addView(panel);
		mainVf = new LinearLayout(this);
		mainVf.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		panel.fillPanelContainer(mainVf);
	}

	/**
	 * The load-more runnable fetches the next page with the current timeChoose/startTime/endTime,
	 * appends it to allRecord_BPs and refreshes the adapter. That also recalculates total, so the
	 * footer can hide on the last page.
	 */
	public void initFooter() {
		footerView = ListViewUtility.getLoadMoreView(60, MXRecord_BP_ViewPager.this.getParent().getParent(), handler,
				new Runnable() {
					@Override
					public void run() {
						page++;
						List<MX_Record_BP> record_BPs = getDBData(page, timeChoose, startTime, endTime);
						getListData(record_BPs);
						updateAdapter();
						((TextView) footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
					}
				});
	}

	/**
	 * Runs two queries with the same filters: one reads a single page of rows into entities, the
	 * other reads count(*) so ListViewUtility.getTotal can set total pages. A null cursor gives an
	 * empty list and leaves total as it was.
	 */
	private List<MX_Record_BP> getDBData(int page, int timeChoose, String startTime, String endTime) {
		List<MX_Record_BP> record_BPs = new ArrayList<MX_Record_BP>();
		MX_Record_BP record_BP;
		MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(getParent());
		Cursor cursor = null;
		String[] columnNames = MXRecord_SetData.MX_RECORD_BP_COLUMNNAMES;
		// Sort key is the fifth entry of MX_RECORD_BP_COLUMNNAMES, passed as the only order
		// column.
		String[] orders = new String[] { columnNames[4] };

		cursor = dbHelper.findToTableWhereAndPageByTime(startTime, endTime, timeChoose, "MX_Record_BP",
				Record_ItemFactory.conditions, Record_ItemFactory.values, orders, false, false, rows, page);

		if (cursor != null) {
			while (cursor.moveToNext()) {

				record_BP = MXRecord_DB_Util.getMX_Record_BPFromCursor(cursor);
				record_BPs.add(record_BP);
			}
			cursor.close();
		}

		cursor = dbHelper.findCountToTableWhereByTime(startTime, endTime, timeChoose, "MX_Record_BP",
				Record_ItemFactory.conditions, Record_ItemFactory.values, orders, false, false);
		if (cursor != null && cursor.moveToFirst()) {
			int count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
			total = ListViewUtility.getTotal(count, rows);
			Log.v("test", "_total:" + total);
		}
		if (cursor != null) {
			cursor.close();
		}
		return record_BPs;
	}

	/**
	 * The same menuGroup view is also kept as menuLayout, which works because RadioGroup extends
	 * LinearLayout.
	 */
	private void loadView() {
		isInitList = true;
		radioderGroup = (RadioGroup) findViewById(R.id.menuGroup);
		radioderGroup.setOnCheckedChangeListener(this);
		menuLayout = (LinearLayout) findViewById(R.id.menuGroup);

		vf = (ViewFlipper) findViewById(R.id.vf_id);
		vf.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	/**
	 * updateAdapter calls this for every refresh, so the listeners are set again each time. The
	 * long-press listener only stores the position and opens the delete dialog.
	 */
	public void showView() {
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		adapter = getDoAdapter(getParent(), adapter, list_lv, allRecord_BPs, footerView, total, page);
		list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				longClickIndex = position;
				deleteRecordDialog.show();
				return false;
			}
		});
	}

	/**
	 * On the first call it builds the adapter and attaches the footer; on later calls it swaps in
	 * the list and notifies. Both paths set the static footer flag from total and page, and the
	 * caller must keep the returned adapter.
	 */
	public static MX_Record_BPAdapter getDoAdapter(Context context, MX_Record_BPAdapter adapter, ListView listView,
			List allList, View footerView, int total, int page) {
		if (adapter == null) {
			adapter = new MX_Record_BPAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
			MX_Record_BPAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
		} else {
			MX_Record_BPAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	private void initDialog() {
		deleteRecordDialog = getDeleteRecordDialog(MXRecord_BP_ViewPager.this.getParent().getParent());
	}

	/**
	 * The confirm button deletes the row at longClickIndex by its _id from the database and the
	 * list, then flags the record list for refresh. It sets Record_ItemFactory.record_BP to the
	 * latest stored record, or to null once the list is empty, then updates the adapter, the empty
	 * view and Config's list handler.
	 */
	public CustomDialog getDeleteRecordDialog(final Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getParent());
		builder.setMessage("真的要删除此记录吗?");
		builder.setPositiveButton(R.string.common_btn_ensure, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
				dbHelper.deleteDataToDB("MX_Record_BP", allRecord_BPs.get(longClickIndex).get_id());
				allRecord_BPs.remove(allRecord_BPs.get(longClickIndex));
				adapter.setLists(allRecord_BPs);
				MXRecordListActivity.isReflush = true;
				if (allRecord_BPs.size() == 0) {
					Record_ItemFactory.record_BP = null;
				} else {
					Record_ItemFactory.record_BP = Record_ItemFactory.getLastRecord_BP(dbHelper, userId);
				}
				dbHelper.close();
				adapter.notifyDataSetChanged();
				isExistsRecord();
				dialog.dismiss();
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

	/**
	 * Page order is fixed: index 0 line chart, 1 pie charts, 2 list. imageViews has one slot per
	 * page, so the three indicator ids must match the three pages.
	 */
	private void lodViewPager() {
		LayoutInflater inflater = getLayoutInflater();

		pageNum = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.guidePages);

		pageOne = (ViewGroup) inflater.inflate(R.layout.mx_record_bp_chart, null);
		pageTwo = (ViewGroup) inflater.inflate(R.layout.mx_record_bp_piechart, null);
		pageThree = (ViewGroup) inflater.inflate(R.layout.listviewwithoutscrollview, null);

		pageOneContent = (LinearLayout) pageOne.findViewById(R.id.content);
		pageTwoContent1 = (LinearLayout) pageTwo.findViewById(R.id.topContent);
		pageTwoContent2 = (LinearLayout) pageTwo.findViewById(R.id.middleContent);
		pageTwoContent3 = (LinearLayout) pageTwo.findViewById(R.id.bottomContent);
		topTv1 = (TextView) pageTwo.findViewById(R.id.topTv1);
		topTv2 = (TextView) pageTwo.findViewById(R.id.topTv2);
		list_lv = (ListView) pageThree.findViewById(R.id.lv);
		tv_no_record = (LinearLayout) pageThree.findViewById(R.id.tv_no_record);

		pageViews = new ArrayList<View>();
		pageViews.add(pageOne);
		pageViews.add(pageTwo);
		pageViews.add(pageThree);
		imageViews = new ImageView[pageViews.size()];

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
	}

	/**
	 * When the first load finds no records, the pager jumps to the list page (index 2), where the
	 * no-record view is shown.
	 */
	private void reflashViewPager() {
		if (isInitList) {
			Log.e("test", "viewPager." + viewPager.getAdapter().getCount());
			if (allRecord_BPs.size() == 0) {
				viewPager.setCurrentItem(2);
			} else {
				pageNum.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Tag 0 builds one list per row: display date, SBP, DBP, HeartRate. startTime and endTime
	 * become the raw dates of the first and last rows. Tags 1 to 3 take date buckets from
	 * initSearchTime and fill each with averages. loadPageTwoData always runs afterwards on the
	 * result.
	 */
	private void loadPageOneData(int tag) {
		dbHelper = MXRecord_DBHelper.getInstance(getParent());
		Cursor cursor = null;

		if (tag != 0) {
			initSearchTime(tag);
			// Buckets are visited from last to first, so the oldest date is queried first.
			for (int i = 0; i < pageOneData.size(); i++) {
				ArrayList<String> list = pageOneData.get(pageOneData.size() - 1 - i);
				cursor = dbHelper.findAvgBPByTime("MX_Record_BP", list.get(0), tag, userId);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// Each cursor row inserts four values at the front, ahead of the raw date,
						// giving display date, averages, then yyyy-MM-dd. substring(5) drops the
						// year and its separator, so a yyyy-MM-dd value becomes MM/dd.
						list.add(0, list.get(0).replace("-", "/").substring(5));
						list.add(1, cursor.getString(cursor.getColumnIndexOrThrow("avgSBP")));
						list.add(2, cursor.getString(cursor.getColumnIndexOrThrow("avgDBP")));
						list.add(3, cursor.getString(cursor.getColumnIndexOrThrow("avgHeartRate")));
					}
					cursor.close();
				}
			}
			Log.e("test", pageOneData.toString());
		} else {
			pageOneData = new ArrayList<ArrayList>();
			cursor = dbHelper.findTop13BP("MX_Record_BP", userId);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ArrayList<String> list = new ArrayList<String>();
					String time = cursor.getString(cursor.getColumnIndexOrThrow("newRecordDate"));
					if (cursor.isFirst()) {
						startTime = time;
					}
					if (cursor.isLast()) {
						endTime = time;
					}
					// A null date is kept as null rather than formatted, because replace would
					// throw on it.
					if (time != null) {
						list.add(time.replace("-", "/").substring(5));
					} else {
						list.add(time);
					}
					list.add(cursor.getString(cursor.getColumnIndexOrThrow("SBP")));
					list.add(cursor.getString(cursor.getColumnIndexOrThrow("DBP")));
					list.add(cursor.getString(cursor.getColumnIndexOrThrow("HeartRate")));
					pageOneData.add(list);
				}
				cursor.close();
			}
			Log.e("test", pageOneData.toString());
		}

		loadPageTwoData();
	}

	/**
	 * Counts entries 1, 2 and 3 of each pageOneData list into three bands each, ordered high,
	 * middle, low. Null or the text "null" (SQLite avg over no rows) is skipped. For example,
	 * values "150", "85" and "72" add to a, e and y.
	 */
	private void loadPageTwoData() {
		int a = 0;
		int b = 0;
		int c = 0;
		int d = 0;
		int e = 0;
		int f = 0;
		int x = 0;
		int y = 0;
		int z = 0;

		for (int i = 0; i < pageOneData.size(); i++) {
			float temp1;
			float temp2;
			float temp3;

			if (pageOneData.get(i).get(1) != null && !pageOneData.get(i).get(1).equals("null")) {
				temp1 = Float.parseFloat((String) pageOneData.get(i).get(1));
				Log.i("test", "temp1：" + temp1);
				if (temp1 >= 140) {
					a++;
				} else if (temp1 >= 90 && temp1 < 140) {
					b++;
				} else if (temp1 < 90) {
					c++;
				}
			}
			if (pageOneData.get(i).get(2) != null && !pageOneData.get(i).get(2).equals("null")) {
				temp2 = Float.parseFloat((String) pageOneData.get(i).get(2));
				Log.i("test", "temp2：" + temp2);
				if (temp2 >= 90) {
					d++;
				} else if (temp2 >= 60 && temp2 < 90) {
					e++;
				} else if (temp2 < 60) {
					f++;
				}
			}
			if (pageOneData.get(i).get(3) != null && !pageOneData.get(i).get(3).equals("null")) {
				temp3 = Float.parseFloat((String) pageOneData.get(i).get(3));
				Log.i("test", "temp2：" + temp3);
				// The third value uses a strict upper bound: exactly 100 counts as middle, not
				// high.
				if (temp3 > 100) {
					x++;
				} else if (temp3 >= 60 && temp3 <= 100) {
					y++;
				} else if (temp3 < 60) {
					z++;
				}
			}
		}

		Log.v("test", "a:" + a + " b:" + b + " c:" + c);
		Log.v("test", "d:" + d + " e:" + e + " f:" + f);
		Log.v("test", "x:" + x + " y:" + y + " z:" + z);

		// Each list keeps the high, middle, low order that the matching pie chart receives.
		pageTwoData1 = new ArrayList<Double>();
		pageTwoData1.add(Double.valueOf(a));
		pageTwoData1.add(Double.valueOf(b));
		pageTwoData1.add(Double.valueOf(c));
		pageTwoData2 = new ArrayList<Double>();
		pageTwoData2.add(Double.valueOf(d));
		pageTwoData2.add(Double.valueOf(e));
		pageTwoData2.add(Double.valueOf(f));
		pageTwoData3 = new ArrayList<Double>();
		pageTwoData3.add(Double.valueOf(x));
		pageTwoData3.add(Double.valueOf(y));
		pageTwoData3.add(Double.valueOf(z));
	}

	/**
	 * INVISIBLE keeps the left button's space in the title bar. The handler calls this again, and
	 * each call sets the add listener anew.
	 */
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_bp);
		titlebar_cancel_btn = TitleBarUtil.getBtn_left(this);
		titlebar_cancel_btn.setVisibility(View.INVISIBLE);
		
		ImageButton titlebar_right_iv2 = TitleBarUtil.getIV_right(this);
		titlebar_right_iv2.setBackgroundResource(R.drawable.titlebar_icon_add_unsel);
		titlebar_right_iv2.setContentDescription("添加");
		titlebar_right_iv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Panel is opened and cleared before the add screen is embedded in mainVf.
				Intent intent = new Intent(MXRecord_BP_ViewPager.this.getParent().getParent(), MXRecord_BP_AddActivity.class);
				panel.open();
				mainVf.removeAllViews();
				showActivity(intent);
			}
		});


	}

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
		default:
			break;
		}
	}

	/**
	 * loadPageOneData must run first, because it sets pageOneData, the pie lists and the time
	 * range that the charts and labels read. timeChoose is updated just before the list reload so
	 * the footer pages use the same filter.
	 */
	private void showChart(int tag) {
		checkedTag = tag;

		loadPageOneData(tag);
		pageOneContent.removeAllViews();
		pageOneContent.addView(new MXRecord_BP_ChartView(this, pageOneData, tag));

		pageTwoContent1.removeAllViews();
		pageTwoContent2.removeAllViews();
		pageTwoContent3.removeAllViews();
		pageTwoContent1.addView(new MXRecord_PieChartView(this, pageTwoContent1, pageTwoData1));
		pageTwoContent2.addView(new MXRecord_PieChartView(this, pageTwoContent2, pageTwoData2));
		pageTwoContent3.addView(new MXRecord_PieChartView(this, pageTwoContent3, pageTwoData3));

		// The label is maxLengh followed by a unit word chosen by tag; a tag outside 0 to 3 leaves
		// the previous text.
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

	// Builds the list of dates (days, weeks or months back from today) used as chart buckets
	private void initSearchTime(int timechoose) {
		// Cleared first, so a tag outside 1 to 3 leaves the range null.
		startTime = null;
		endTime = null;
		Calendar calendar = Calendar.getInstance();
		if (timechoose == 1) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				// calendar.getTime() returns a fresh Date each pass, and the helper changes only
				// that copy, so offsets do not add up. i=0 is today (startTime) and i=12 is the
				// oldest (endTime): 12 days, 84 days or 12 months back.
				Date date = calendar.getTime();
				ArrayList<String> list2 = new ArrayList<String>();
				date = nDaysAfterOneDate(date, -i);
				list2.add(formateDate2(date));
				if (i == 0) {
					startTime = formateDate2(date);
				}
				if (i == maxLengh - 1) {
					endTime = formateDate2(date);
				}
				pageOneData.add(list2);
			}
		}
		if (timechoose == 2) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				Date date = calendar.getTime();
				ArrayList<String> list2 = new ArrayList<String>();
				date = nDaysAfterOneDate(date, -i * 7);
				list2.add(formateDate2(date));
				if (i == 0) {
					startTime = formateDate2(date);
				}
				if (i == maxLengh - 1) {
					endTime = formateDate2(date);
				}
				pageOneData.add(list2);
			}
		}
		if (timechoose == 3) {
			pageOneData = new ArrayList<ArrayList>();
			for (int i = 0; i < maxLengh; i++) {
				Date date = calendar.getTime();
				ArrayList<String> list2 = new ArrayList<String>();
				date = nDMonthsAfterOneDate(date, -i);
				list2.add(formateDate2(date));
				if (i == 0) {
					startTime = formateDate2(date);
				}
				if (i == maxLengh - 1) {
					endTime = formateDate2(date);
				}
				pageOneData.add(list2);
			}
		}

	}

	private String formateDate(Date date) {
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd");

		String formateDate = dateformat.format(date);

		return formateDate;
	}

	/**
	 * yyyy-MM-dd, the form loadPageOneData later shortens with substring(5).
	 */
	private String formateDate2(Date date) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

		String formateDate = dateformat.format(date);

		return formateDate;
	}

	/**
	 * Calendar.add handles month and year rollover for negative n. The result is written into
	 * basicDate itself, so the caller's Date is changed and returned.
	 */
	public Date nDaysAfterOneDate(Date basicDate, int n) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(basicDate);
		rightNow.add(Calendar.DAY_OF_MONTH, n);
		basicDate.setTime(rightNow.getTime().getTime());
		return basicDate;
	}

	/**
	 * Calendar clamps the day when the target month is shorter: one month back from the 31st lands
	 * on the 30th in a 30-day month.
	 */
	public Date nDMonthsAfterOneDate(Date basicDate, int n) {

		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(basicDate);
		rightNow.add(Calendar.MONTH, n);
		basicDate.setTime(rightNow.getTime().getTime());
		return basicDate;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts a new list at page 1 with the given range and sets total through getDBData. The first
	 * call creates the adapter. isInitList is cleared last, after reflashViewPager has acted on
	 * it.
	 */
	public void doByTimeShowView(int timeChoose, String startTime, String endTime) {

		allRecord_BPs = new ArrayList<MX_Record_BP>();
		page = 1;
		List<MX_Record_BP> record_BPs = getDBData(page, timeChoose, startTime, endTime);
		getListData(record_BPs);
		updateAdapter();
		isExistsRecord();
		reflashViewPager();
		isInitList = false;

	}

	private void getListData(List<MX_Record_BP> tmp) {
		allRecord_BPs.addAll(tmp);
	}

	/**
	 * showView creates the adapter if it is missing, so the notify after it always has one.
	 */
	private void updateAdapter() {
		showView();
		adapter.notifyDataSetChanged();
	}

	public void isExistsRecord() {
		Log.e("test", "allRecord_BPs.size():" + allRecord_BPs.size());
		if (allRecord_BPs.size() == 0) {
			tv_no_record.setVisibility(View.VISIBLE);
		} else {
			tv_no_record.setVisibility(View.GONE);
		}
	}

	/**
	 * Static, so it relies on loadChildView having set mainVf and m_ActivityManager. The short
	 * class name is the activity id, CLEAR_TOP is added, and the started window's decor view
	 * becomes mainVf's only child.
	 */
	public static void showActivity(Intent intent) {
		mainVf.removeAllViews();
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:" + className);
		Window window = m_ActivityManager.startActivity(className, intent
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mainVf.addView(window.getDecorView());
	}

		/**
		 * Serves the three views already inflated in pageViews. instantiateItem returns the view
		 * itself as the key, so isViewFromObject can compare by identity, and destroyItem detaches
		 * it while pageViews keeps it for reuse. saveState stores nothing.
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
		 * Only page selection is handled: the chosen indicator gets the focused drawable and all
		 * the others get the normal one.
		 */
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
				imageViews[arg0].setImageResource(R.drawable.page_indicator_focused);
				if (arg0 != i) {
					imageViews[i].setImageResource(R.drawable.page_indicator);
				}
			}

		}

	}

}
