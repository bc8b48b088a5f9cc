/*
 * Lists daily records from the MX_Record_Daily table in pages, filtered by style, inside an
 * ActivityGroup whose sliding Panel hosts the add or edit screen as an embedded child window.
 * onCreate wires the views, dialogs, title bar, load-more footer and panel. onResume, the footer
 * radio group and flushHandler all go through onCheckedChanged, which sets whichStyle and rebuilds
 * allRecord_Dailys from page 1, while the footer runnable appends later pages. Tapping a row opens
 * the editor through showActivity and a long press opens the delete dialog. The static panel,
 * mainVf and m_ActivityManager are shared with static showActivity, so loadChildView must run
 * before any child is shown.
 */
package com.garberia.medixpubhd.record.ui.daily;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.adapter.MX_Record_DailyAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.service.AudioService;
import com.garberia.medixpubhd.record.service.PhotoService;
import com.garberia.medixpubhd.record.ui.utils.Panel;
import com.garberia.medixpubhd.record.ui.utils.PicAddActivity;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class MXRecord_DailyActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Style codes matched against the Style column and sent as the "Style" extra; whichStyle uses
	 * -1 for no filter.
	 */
	public static final int BASIC_RECORD = 0;
	public static final int TEST_CHECK = 1;
	public static final int DIAGNOSIS = 2;

	private MXRecord_DBHelper dbHelper;
	private Context context;
	private Activity activity;
	private Config config;
	private List<MX_Record_Daily> allRecord_Dailys;
	/** 控件 */
	private LinearLayout tv_no_record;
	public Handler handler;
	private static View footerView;
	private MX_Record_DailyAdapter adapter;
	private ListView list_lv;
	private static int timeChoose = -1;
	/**
	 * checkedId keeps the last footer radio id so onResume and flushHandler can replay the same
	 * filter.
	 */
	private int whichStyle = -1, checkedId = R.id.all;
	private Dialog deleteRecordDialog, styleDialog; // 对话框
	/**
	 * Written by the long-press listener and read by the delete dialog's confirm button, which
	 * removes that row.
	 */
	private static int longClickIndex;// 长按出的Index
	/**
	 * page is 1-based and reset by doByTimeShowView; rows is the page size; total is the page
	 * count that getDBData derives from the row count.
	 */
	private int page = 1, rows = 30, total;
	private int userId = Record_ItemFactory.userId;
	private RadioGroup footer_rg;
	public static boolean isLoadFooter;
	/**
	 * onCheckedChanged sets this to true on entry and doByTimeShowView clears it after loading.
	 */
	public static boolean isInitList = false;
	/**
	 * Position of the record currently open in the editor; tapping that same row again does
	 * nothing.
	 */
	public static int tempPisition = -1;

	/** 侧滑控件 */
	public static Panel panel;
	public LinearLayout k;
	public LinearLayout container;
	public static LinearLayout mainVf;

	/**
	 * Kept static so the static showActivity can start child activities.
	 */
	private static LocalActivityManager m_ActivityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// config has to be assigned before init, which registers flushHandler on it.
		config = (Config) getApplicationContext();
		init();
		setTitle("日常记录");
		setContentView(R.layout.mx_record_daily_list);
		loadView();
		// initDialog runs before initTitleBar because the add button's listener shows styleDialog.
		initDialog();
		initTitleBar();
		initFooter();
		// No list is loaded here; the first load happens in onResume, after the footer and panel
		// exist.
		loadChildView();
	}

	private void loadChildView() {
		m_ActivityManager = getLocalActivityManager();
		k = (LinearLayout) findViewById(R.id.k);
		container = (LinearLayout) findViewById(R.id.container);

		// Builds the sliding panel over layout k, then fills it with mainVf, the host view for
		// embedded child windows.
		panel = new Panel(this, k, 400, -1);
		container.addView(panel);

		mainVf = new LinearLayout(this);// 中间页面
		mainVf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		panel.fillPanelContainer(mainVf);

		panel.setPanelClosedEvent(panelClosedEvent);
		panel.setPanelOpenedEvent(panelOpenedEvent);

	}

	
	Panel.PanelClosedEvent panelClosedEvent = new Panel.PanelClosedEvent() {
		
		@Override
		public void onPanelClosed(View view) {
			Log.e("MXRecord_DailyActivity_panelClosedEvent", "panelClosedEvent");
			// Passes -1 in place of a row index, the argument that the tap and long-press paths
			// fill with the selected position.
			adapter.initMap(allRecord_Dailys, -1);
		}
	};

	Panel.PanelOpenedEvent panelOpenedEvent = new Panel.PanelOpenedEvent() {
		
		@Override
		public void onPanelOpened(View view) {
			Log.e("panelOpenedEvent", "panelOpenedEvent");
		}
	};
	
	
	private void init() {
		whichStyle = -1;
		checkedId = R.id.all;
		// Registers flushHandler with Config so other screens can ask this list to reload.
		config.setMyDailyList(flushHandler);
	}

	private void loadView() {
		list_lv = (ListView) findViewById(R.id.lv);
		tv_no_record = (LinearLayout) findViewById(R.id.tv_no_record);
		footer_rg = (RadioGroup) findViewById(R.id.footer_rg);
		footer_rg.setOnCheckedChangeListener(this);
		isInitList = true;// 设定每次跳转到该页面，都会执行onCheckedChanged里的doByTimeShowView()方法
	}

	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this,
				R.string.title_tv_daily);
		ImageButton titlebar_right_iv2 = TitleBarUtil.getIV_right(this);
		titlebar_right_iv2
				.setBackgroundResource(R.drawable.titlebar_icon_add_unsel);
		titlebar_right_iv2.setContentDescription("添加");
		titlebar_right_iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				styleDialog.show();
			}
		});
	}

	public void initFooter() {
		handler = new Handler();
		// The load-more runnable increments page, appends that page with the current whichStyle,
		// refreshes the adapter and restores the button text.
		footerView = ListViewUtility.getLoadMoreView(60, getParent(), handler,
				new Runnable() {
					@Override
					public void run() {
						page++;
						getListData(getDBData(page, whichStyle));
						updateAdapter();
						((TextView) footerView
								.findViewById(R.id.loadMoreButton))
								.setText(R.string.tv_prompt_loadmore);
					}
				});
	}

	public void updateAdapter() {
		showView();
		adapter.notifyDataSetChanged();
	}

	public void getListData(List<MX_Record_Daily> list) {
		// Appends without clearing; doByTimeShowView swaps in a new list before the first page.
		allRecord_Dailys.addAll(list);
	}

	/**
	 * Returns up to rows records for the given page and sets total as a side effect. The first
	 * Record_ItemFactory condition is always applied, and Style is added only when style is not
	 * -1. Rows are sorted on cols[3], then cols[0].
	 */
	private List<MX_Record_Daily> getDBData(int page, int style) {
		List<MX_Record_Daily> records = new ArrayList<>();
		MX_Record_Daily record_Daily;
		MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
		String[] cols = MXRecord_SetData.MX_RECORD_DAILY_COLUMNNAMES;
		String[] sortColumns = new String[] { cols[3], cols[0] }, conditions, values;
		if (style == -1) {
			conditions = new String[]{Record_ItemFactory.conditions[0]};
			values = new String[]{Record_ItemFactory.values[0]};
		} else {
			conditions = new String[] { Record_ItemFactory.conditions[0], "Style" };
			values = new String[] { Record_ItemFactory.values[0],
					String.valueOf(style) };
		}
		Cursor cursor = dbHelper
				.findToTableWhereAndPage("MX_Record_Daily", conditions,
						values, sortColumns, false, false, rows, page);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				record_Daily = MXRecord_DB_Util.getMX_Record_DailyFromCursor(cursor, context);
				records.add(record_Daily);
			}
			cursor.close();
		}
		// A second query with the same filter counts all matching rows, so total reflects the
		// whole result and not just this page.
		cursor = dbHelper.findCountToTableWhere("MX_Record_Daily",
				conditions, values, sortColumns, false, false);
		if (cursor != null && cursor.moveToFirst()) {
			int _count = cursor.getInt(cursor
					.getColumnIndexOrThrow("count(*)"));
			// The count and the page size go to ListViewUtility.getTotal, and its result later
			// feeds the footer check in getDoAdapter.
			total = ListViewUtility.getTotal(_count, rows);
			Log.v("test", "_total:" + total);
			cursor.close();
		}
		return records;
	}

	/**
	 * Refreshes the empty-state view, reattaches the row listeners and creates or refreshes the
	 * adapter. The adapter stays null until the first call, so panelClosedEvent depends on this
	 * having run.
	 */
	public void showView() {
		isExistsRecord();
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				/*记录的详细编辑页面*/
				final Intent intent = new Intent(MXRecord_DailyActivity.this,
						MXRecord_Daily_EditorActivity.class);
				
				if(tempPisition != position){
				// When getIsSave returns true, the editor opens only after the user confirms in
				// getIsSavedialog; otherwise it opens at once.
				boolean save = MXRecord_Daily_AddActivity.getIsSave();
				if(save == true){
					final Dialog isSavedialog = getIsSavedialog(getParent(), intent, position);
					isSavedialog.show();
				}else{
					// Edit path: opens the panel, clears the host, resets the content and score in
					// config, marks edit mode with IsAdd false, passes the record through config,
					// highlights the row and starts the editor.
					panel.open();
					MXRecordListActivity.isPanelOpen = false;
					mainVf.removeAllViews();
					config.setContent("");
					config.setScore(-1);
					Config.IsAdd = false;
					tempPisition = position;
					config.setRecordDaily(allRecord_Dailys.get(position));
					adapter.initMap(allRecord_Dailys, position);
					adapter.notifyDataSetChanged();
					showActivity(intent);
				}
				}
			}
		});
		
		
		// getDoAdapter returns the existing adapter when there is one, so this assignment only
		// creates it on the first call.
		adapter = getDoAdapter(getParent(), adapter, list_lv, allRecord_Dailys,
				footerView, total, page);
		list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				longClickIndex = position;
				deleteRecordDialog.show();
				adapter.initMap(allRecord_Dailys, position);
				adapter.notifyDataSetChanged();
				return false;
			}
		});
	}
	/**
	 * The confirm button runs the same steps as the direct edit path; cancel only dismisses,
	 * leaving tempPisition unchanged.
	 */
	private CustomDialog getIsSavedialog(Context context, final Intent intent, final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("是否放弃保存记录");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
				@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MXRecordListActivity.isPanelOpen = false;
						panel.open();
						mainVf.removeAllViews();
						config.setContent("");
						config.setScore(-1);
						Config.IsAdd = false;
						tempPisition = position;
						config.setRecordDaily(allRecord_Dailys.get(position));
						adapter.initMap(allRecord_Dailys, position);
						adapter.notifyDataSetChanged();
						showActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}
	
	
	/**
	 * Both branches recompute the adapter's static isLoadFooter from total and page. An existing
	 * adapter gets the new list reference, which is needed because doByTimeShowView replaces
	 * allRecord_Dailys with a new ArrayList.
	 */
	public static MX_Record_DailyAdapter getDoAdapter(Context context,
			MX_Record_DailyAdapter adapter, ListView list_lv, List allList,
			View footerView, int total, int page) {
		if (adapter == null) {
			adapter = new MX_Record_DailyAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, list_lv, footerView);
			MX_Record_DailyAdapter.isLoadFooter = ListViewUtility.isLoadFooter(list_lv, footerView,
					total, page);
		} else {
			MX_Record_DailyAdapter.isLoadFooter = ListViewUtility.isLoadFooter(list_lv, footerView,
					total, page);
			adapter.setList(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	private void initDialog() {
		// Both dialogs are built on the grandparent activity, so this activity must be nested two
		// levels deep.
		deleteRecordDialog = getDeleteRecordDialog(getParent().getParent());
		styleDialog = getStyleDialog(getParent().getParent());
	}

	/**
	 * The three style buttons share one listener, which tells them apart by view id.
	 */
	private Dialog getStyleDialog(Context context) {
		CustomDialog customCheckDialog = null;
		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("请选择类型");
		View styledialsog = LayoutInflater.from(context).inflate(
				R.layout.mx_record_daily_styledialog, null);
		Button style_record_everyday = (Button) styledialsog
				.findViewById(R.id.style_record_everyday);
		Button style_record_check = (Button) styledialsog
				.findViewById(R.id.style_record_check);
		Button style_record_treat = (Button) styledialsog
				.findViewById(R.id.style_record_treat);
		MyStyleDialogOnClickListener dialogOnclickListener = new MyStyleDialogOnClickListener(
				getParent().getParent());
		style_record_everyday.setOnClickListener(dialogOnclickListener);
		style_record_check.setOnClickListener(dialogOnclickListener);
		style_record_treat.setOnClickListener(dialogOnclickListener);
		builder.setView(styledialsog);
		customCheckDialog = builder.create();
		return customCheckDialog;
	}

	/**
	 * Starts MXRecord_Daily_AddActivity in the panel for the chosen style. It overwrites the outer
	 * whichStyle, which onCheckedChanged resets on the next reload.
	 */
	private final class MyStyleDialogOnClickListener implements
			View.OnClickListener {

		private Activity activity;

		public MyStyleDialogOnClickListener(Activity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity/* 点击弹出选择类型,跳转到新的界面 */,
					MXRecord_Daily_AddActivity.class);
			switch (v.getId()) {
			case R.id.style_record_everyday:
				whichStyle = BASIC_RECORD;
				break;
			case R.id.style_record_check:
				whichStyle = TEST_CHECK;
				break;
			case R.id.style_record_treat:
				whichStyle = DIAGNOSIS;
				break;
			}
			if (whichStyle != -1) {
				intent.putExtra("Style", whichStyle);
				// Add path: config is reset, IsAdd is true and isPanelOpen is true, while the edit
				// paths set isPanelOpen to false.
				config.reSetting();
				panel.open();
				mainVf.removeAllViews();
				Config.IsAdd = true;
				MXRecordListActivity.isPanelOpen = true;
				showActivity(intent);
				styleDialog.dismiss();
			}
		}
	}

	/**
	 * Confirm deletes the record row by _id, then the photo and audio rows matching its style and
	 * id along with their files. It then drops the record from the list, refreshes
	 * Record_ItemFactory.record_Daily and asks Config to refresh the record list.
	 */
	public CustomDialog getDeleteRecordDialog(final Context context) {
		CustomDialog customCheckDialog = null;
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("真的要删除此记录吗?");
		builder.setPositiveButton(R.string.common_btn_ensure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MXRecord_DBHelper dbHelper = MXRecord_DBHelper
								.getInstance(context);
						// The record is read before removal because its style and id are still
						// needed for the attachment queries.
						MX_Record_Daily mx_Record_Daily = 
								allRecord_Dailys.get(longClickIndex);
						dbHelper.deleteDataToDB("MX_Record_Daily",
								allRecord_Dailys.get(longClickIndex).get_id());
						String[] selectionArgNames = PhotoService.SELECT_COLUMN_NAMES;
						// Values are in the order style, then id, matching
						// PhotoService.SELECT_COLUMN_NAMES, which both attachment queries use.
						String[] selectionArgs = {
								String.valueOf(mx_Record_Daily.getStyle()),
								String.valueOf(mx_Record_Daily.get_id()) };
						deletePhotoToDB(selectionArgNames, selectionArgs);
						deleteAudioToDB(selectionArgNames, selectionArgs);
						allRecord_Dailys.remove(allRecord_Dailys
								.get(longClickIndex));
						adapter.setList(allRecord_Dailys);
						MXRecordListActivity.isReflush = true;
						// With no records left, the cached latest record is cleared; otherwise it
						// is reloaded from the database for userId.
						if(allRecord_Dailys.size() == 0){
							Record_ItemFactory.record_Daily = null;
						}else{
							Record_ItemFactory.record_Daily = Record_ItemFactory.getLastRecord_Daily(dbHelper, userId, context);
						}
						dbHelper.close();
						adapter.notifyDataSetChanged();
						isExistsRecord();
						dialog.dismiss();
						/*刷新记录列表*/
						config.flushMyRecordListHandler();
					
					}

					// Deletes at most rows (30) matching audio rows, each by _id, along with the
					// file named in its Name column.
					public void deleteAudioToDB(String[] selectionArgNames,
							String[] selectionArgs) {
						AudioService as = AudioService.getInstance(
								context);
						Cursor cursor = as.findByPageNotLike(
								selectionArgNames, selectionArgs, null,
								false, 1, rows);
						while (cursor.moveToNext()) {
							as.delete(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
							MXRecord_Daily_AddActivity.deleteAudioFileByNoSave(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
						}
					}

					// Same as deleteAudioToDB, but for photo rows and photo files.
					public void deletePhotoToDB(String[] selectionArgNames,
							String[] selectionArgs) {
						PhotoService ps = PhotoService.getInstance(context);
						Cursor cursor = ps.findByPageNotLike(selectionArgNames,
								selectionArgs, null, false, 1, rows);
						while (cursor.moveToNext()) {
							ps.delete(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
							MXRecord_Daily_AddActivity.deletePhotoFileByNoSave(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
						}
					}
				});
		builder.setNegativeButton(R.string.common_btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customCheckDialog = builder.create();
		return customCheckDialog;
	}

	/**
	 * Shows the empty-state layout only when the in-memory list is empty, and hides it otherwise.
	 */
	public void isExistsRecord() {
		Log.e("test", "allRecord_BPs.size():" + allRecord_Dailys.size());
		if (allRecord_Dailys.size() == 0) {
			tv_no_record.setVisibility(View.VISIBLE);
		} else {
			tv_no_record.setVisibility(View.GONE);
		}
	}

	/**
	 * Only what == 2 triggers a reload with the last checked filter; other message codes are
	 * ignored.
	 */
	Handler flushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					Log.e("test", "~~~~~~~~~daily~~~~flushHandler");
					onCheckedChanged(footer_rg, checkedId);
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		onCheckedChanged(footer_rg, checkedId);// 返回到本页面，不判断是否有值，直接执行onCheckedChanged()方法，刷新列表
		System.out.println("dailyactivity onresume");
		// Each return to this screen reloads from page 1, discarding any pages added by load-more.
		super.onResume();
	}

	/**
	 * Replaces the list, resets page to 1, loads the first page for the style and rebuilds the
	 * adapter and empty-state view.
	 */
	public void doByTimeShowView(int whichStyle) {
		allRecord_Dailys = new ArrayList<>();
		page = 1;
		getListData(getDBData(page, whichStyle));
		updateAdapter();
		isExistsRecord();
		isInitList = false;// 设定只要在当前界面，只执行一次onCheckedChanged中的doByTimeShowView方法一次
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		isInitList = true;
		this.checkedId = checkedId;
		Resources resources = getParent().getResources();
		switch (checkedId) {
		case R.id.all:
			whichStyle = -1;
			selectRBtnToDo(group, resources, 0);
			break;
		case R.id.basic_record:
			whichStyle = BASIC_RECORD;
			selectRBtnToDo(group, resources, 1);
			break;
		case R.id.test_check:
			whichStyle = TEST_CHECK;
			selectRBtnToDo(group, resources, 2);
			break;
		case R.id.diagnosis:
			whichStyle = DIAGNOSIS;
			selectRBtnToDo(group, resources, 3);
			break;
		}
		if (isInitList) {
			doByTimeShowView(whichStyle);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("MXRecord_DailyActivity:onActivityResult");
		// Forwards the result to the current embedded child, which must be a PicAddActivity for
		// the cast to succeed.
		PicAddActivity picAddActivity = (PicAddActivity) getLocalActivityManager().getCurrentActivity();
		picAddActivity.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Public entry that lets other code route a result into this group's handling.
	 */
	public void doOnActivityResult(int requestCode, int resultCode, Intent data){
		onActivityResult(requestCode, resultCode, data);
	}

	public void selectRBtnToDo(RadioGroup group, Resources resources,
			int selectIndex) {
		// Expects at least four RadioButton children; the selected one gets white text and the
		// checked and pressed state, and the rest get black text and are cleared.
		for (int i = 0; i < 4; ++i) {
			if (i == selectIndex) {
				RadioButton rb = (RadioButton) group.getChildAt(i);
				rb.setTextColor(resources.getColor(R.color.white));
				rb.setChecked(true);
				rb.setPressed(true);
			} else {
				RadioButton rb = (RadioButton) group.getChildAt(i);
				rb.setTextColor(resources.getColor(R.color.black));
				rb.setChecked(false);
				rb.setPressed(false);
			}
		}
	}

	/**
	 * Clears the host, starts the intent's activity in the local manager, using its short class
	 * name as the id and adding CLEAR_TOP, and shows that activity's decor view in mainVf.
	 */
	public static void showActivity(Intent intent) {
		mainVf.removeAllViews();
		String className = intent.getComponent().getShortClassName();
		Log.e("test", "showActivity:"+className);
		Window window = m_ActivityManager.startActivity(
				className,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mainVf.addView(window.getDecorView());
	}

	/**
	 * Back presses are consumed with true; other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnValue = true;
			System.out.println("dailyback");
		}
		return returnValue;
	}
}
