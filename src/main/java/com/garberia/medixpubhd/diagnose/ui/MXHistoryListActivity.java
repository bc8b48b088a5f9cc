/*
 * Shows a paged list of diagnosis-history diseases inside a host activity's view, fetching each
 * page from the MX_Diagnose_History_Disease table on a worker thread. The constructor wires up the
 * handler, the load-more footer and the list view before it requests page 1. The worker posts the
 * cursor as message 3, the handler turns it into Disease objects appended to allList, and
 * getDoAdapter builds or refreshes the adapter. Tapping the footer bumps page and repeats the same
 * path, so allList grows by one page per tap.
 */
package com.garberia.medixpubhd.diagnose.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.adapter.MXDiseaseListAdapter;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.TitleBarUtil_byView;
import com.garberia.medixpubhd.util.config.Config;

import java.util.ArrayList;
import java.util.List;

public class MXHistoryListActivity {
	private Activity activity = null;
	private View parentView;
	private ImageView tv_no_record_img;
	private TextView tv_no_record_text;
	private LinearLayout tv_no_record;
	private PopupWindow pw;
	// 分页显示开始
	private List<Disease> allList;
	private MXDiseaseListAdapter adapter;
	private int groupId = 0;
	private MXDiagnose_DBHelper dbHelper;
	/**
	 * init overwrites this with 1, because the constructor body runs after field initializers.
	 */
	protected int page = SettingUtil.PAGE;
	/**
	 * total holds the page count derived from total_number and rows; being static, it is shared by
	 * every instance.
	 */
	protected static int rows = SettingUtil.ROW, total;
	private static int total_number;
	private static View footerView;
	public static Handler handler;
	private Config config;
	private ListView listView;

	public MXHistoryListActivity(Activity activity, View parentView) {
		super();
		this.activity = activity;
		this.parentView = parentView;
		// init must come first: it sets page to 1 and creates allList before anything reads them.
		init();
		this.config = (Config) activity.getApplicationContext();
		// The handler must exist before initFooter, which passes it to the footer view, and before
		// getData posts to it.
		initHandler();
		initFooter();
		loadView();

		// The fetch is asynchronous; loadView has already set listView, so the handler's showView
		// can use it when the result arrives.
		getData(page, rows);
	}

	private void initHandler() {
		// Bound to the Looper of the thread that runs the constructor, so cursor reading and view
		// updates happen there rather than on the worker.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					Cursor cursor = (Cursor) msg.obj;
					// With no rows, showView still runs with an empty list, so the adapter and
					// footer state are refreshed either way.
					if (MXDiagnose_DBHelper.isExistData(cursor)) {
						List<Disease> list = getDiseaseFromDB(cursor);
						showView(list);
					} else {
						isExistsRecord();
						showView(new ArrayList<Disease>());
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	private void initFooter() {

		footerView = ListViewUtility.getLoadMoreView(45, activity, handler,
				new Runnable() {

					@Override
					public void run() {
						// Increments the field page, so the next request asks for the following
						// page with the same size; with rows 10, page 2 fetches the second block
						// of ten.
						page++;
						getData(page, rows);
						((TextView) footerView
								.findViewById(R.id.loadMoreButton))
								.setText(R.string.tv_prompt_loadmore);
					}
				}, R.drawable.listitem_bottom_bg);

	}

	private void init() {
		dbHelper = MXDiagnose_DBHelper.getInstance(activity);
		allList = new ArrayList<Disease>();
		page = 1;
	}

	private void getData(final int page, final int rows) {
		MyThread.startNewThread(new Runnable() {

			@Override
			public void run() {
				MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper
						.getInstance(activity);
				// page and rows here are the method parameters, captured when getData was called,
				// not the fields.
				Cursor cursor = dbHelper.findByPageNotLike(
						"MX_Diagnose_History_Disease", "UpdatedDate", false, page, rows);
				total_number = dbHelper.findCountNotLike(
						"MX_Diagnose_History_Disease", null, null);
				// Converts the row count into a page count, which isLoadFooter later uses to
				// decide whether the footer stays.
				total = ListViewUtility.getTotal(total_number, rows);
				MyHandlerUtil.sendMsg(3,
						handler, cursor);
			}
		});
	}

	private void loadView() {
		listView = (ListView) parentView.findViewById(R.id.include_lv)
				.findViewById(R.id.lv);
	}

	private void showView(List<Disease> list) {
		// Appends rather than replaces, so earlier pages stay listed after a load-more.
		allList.addAll(list);
		isExistsRecord();
		adapter = getDoAdapter(activity, adapter, listView, allList,
				footerView, total, page);
	}

	public static MXDiseaseListAdapter getDoAdapter(Context context,
			MXDiseaseListAdapter adapter, ListView listView, List allList,
			View footerView, int total, int page) {
		// The first call creates the adapter and attaches the footer; later calls reuse it and
		// only swap in the list and redraw. isLoadFooter is a static flag on the adapter class,
		// recomputed from total and page on each call.
		if (adapter == null) {
			adapter = new MXDiseaseListAdapter(context, allList);
			adapter.isHistoryPage = true;
			ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
			MXDiseaseListAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView,
					footerView, total, page);
		} else {
			MXDiseaseListAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView,
					footerView, total, page);
			adapter.setLists(allList);
			adapter.isHistoryPage = true;
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	private void initTitlebar() {
		TitleBarUtil_byView.getTitle_tv_center(parentView, R.string.title_tv_history);
	}

	public List<Disease> getDiseaseFromDB(Cursor cursor) {
		List<Disease> allList = new ArrayList<Disease>();
		// A null cursor yields an empty list. Otherwise each row becomes a Disease with only its
		// id and name set, and the cursor is closed here, so callers must not reuse it.
		// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Disease mDisease = new Disease();
				mDisease.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				mDisease.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
				allList.add(mDisease);
			}
			cursor.close();
		}
		return allList;
	}

	// 是否存在记录的显示
	public void isExistsRecord() {
		Log.e("test", "allRecord_BPs.size():" + allList.size());
		// The views are looked up again on every call; the placeholder shows only while allList is
		// empty.
		tv_no_record = (LinearLayout) parentView.findViewById(R.id.tv_no_record);
		tv_no_record_text = (TextView) parentView.findViewById(R.id.tv_no_record_text);
		tv_no_record_img = (ImageView) parentView.findViewById(R.id.tv_no_record_img);
		tv_no_record_text.setText("暂无历史记录");
		if (allList.size() == 0) {
			tv_no_record.setVisibility(View.VISIBLE);
		} else {
			tv_no_record.setVisibility(View.GONE);
		}
	}

	public PopupWindow getPw() {
		return pw;
	}

	public void setPw(PopupWindow pw) {
		this.pw = pw;
	}

	public List<Disease> getAllList() {
		return allList;
	}

	public void setAllList(List<Disease> allList) {
		this.allList = allList;
	}

}
