/*
 * Lists the locally stored browsing history of questions page by page, reusing the question list
 * layout and adapter. getData queries ScanHistoryService on a background thread for one page and
 * the total count, then posts the open Cursor to the handler as message 3. The handler converts
 * each row to a QuestionDTO, closes the cursor and appends the rows through showView and
 * getDoAdapter. The footer's load-more action increments page. The clean button deletes all
 * history, resets allList and page through init, and reloads. isExistsRecord shows an empty-state
 * view whenever the list is empty.
 */
package com.garberia.medixpubhd.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.adapter.AskQuestionAdapter;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.ask.service.QuestionFavoriteService;
import com.garberia.medixpubhd.ask.service.ScanHistoryService;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.ProgressDialogUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class AskScanHistoryActivity extends MyActivity {
	private Activity activity = this;
	private ListView listView;
	private LinearLayout lv_ll, prompt_tv_ll;
	private LinearLayout tv_no_record;
	/**
	 * Static, so all instances share one footer view; initFooter rebuilds it in each onCreate.
	 */
	private static View footerView;// 多页查询

	/**
	 * Set on the worker thread from the history count and used to derive the inherited total.
	 */
	private static int total_number;
	private AskQuestionAdapter adapter;
	private List<QuestionDTO> allList;
	private Handler handler;
	private TextView tv_no_record_text;
	/**
	 * Position of the last opened item; -1 means none yet.
	 */
	private int tempPisition = -1;
	private ImageView tv_no_record_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android does not accept window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_ask_list);

		// initHandle must run before initFooter, which passes the handler to the load-more view,
		// and before getData, whose worker posts to it.
		init();
		loadView();
		initHandle();
		initFooter();
		initTitlebar();
		getData(page, rows);
	}

	private void init() {
		this.allList = new ArrayList<QuestionDTO>();
		// Creates a fresh list rather than clearing the old one; the adapter keeps the old list
		// until getDoAdapter passes it the new one.
		this.page = 1;
	}

	private void initFooter() {
		int itemHeightDip = 45;
		footerView = ListViewUtility.getLoadMoreView(itemHeightDip, activity,
				handler, new Runnable() {
					@Override
					public void run() {
						// Advances the page before the query so its rows are appended to allList.
						page = page + 1;
						getData(page, rows);
						((TextView) (footerView.findViewById(R.id.loadMoreButton)))
								.setText(R.string.tv_prompt_loadmore);
					}
				});
	}

	/**
	 * No network check is made; the page query, the count and the total calculation all finish
	 * before the cursor is posted.
	 */
	private void getData(final int page, final int rows) {
		MyThread.startNewThread(new Runnable() {
			@Override
			public void run() {
				ScanHistoryService scanHistoryService = ScanHistoryService
						.getInstance(activity);
				Cursor cursor = scanHistoryService.findByPageNotLike(null,
						null, DBSetData.TABLE_BASECOLUMNNAMES, false, page,
						rows);
				total_number = scanHistoryService.findCountNotLike(null, null);
				total = ListViewUtility.getTotal(total_number, rows);
				MyHandlerUtil.sendMsg(
						3, handler,
						cursor);
			}
		});
	}

	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_history);
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		Button titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		titlebar_ensure_btn.setText(R.string.common_btn_clean);

		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,AskMainActivity.class);
				MXAskMainActivity mActivity=(MXAskMainActivity) activity.getParent();
				mActivity.showLeftTopActivity(intent);
			}
		});

		// 清空浏览历史后重新加载第一页
		titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting everything, resetting through init and requesting page 1 leaves allList
				// holding only what the reload returns, so the empty-state view shows when nothing
				// remains.
				ScanHistoryService service = ScanHistoryService
						.getInstance(activity);
				service.deleteAll();
				init();
				getData(page, rows);
			}
		});
	}

	private void initHandle() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Cursor cursor;
				switch (msg.what) {
				case 3:
					// Closes the shared progress dialog before the results are shown.
					ProgressDialogUtil.close();
					cursor = (Cursor) msg.obj;
					// With no rows, an empty list is still passed to showView, so the adapter and
					// footer state are refreshed and the empty-state view appears.
					if (DBHelper.isExistData(cursor)) {
						List<QuestionDTO> dtos = new ArrayList<QuestionDTO>();
						while (cursor.moveToNext()) {
							QuestionDTO dto = QuestionFavoriteService
									.getSingleQuestionDTOFromDB(cursor);
							dtos.add(dto);
						}
						showView(dtos);
					} else {
						isExistsRecord();
						showView(new ArrayList<QuestionDTO>());
					}
					// The cursor is closed here on the UI thread after all rows are copied into
					// DTOs; the worker never closes it.
					if (cursor != null) {
						cursor.close();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void loadView() {
		listView = (ListView) findViewById(R.id.lv);
		lv_ll = (LinearLayout) findViewById(R.id.ll_lv);
		prompt_tv_ll = (LinearLayout) findViewById(R.id.ll_tv_prompt);
		listView = (ListView) findViewById(R.id.lv);
	}

	private void showView(List<QuestionDTO> dtos) {
		allList.addAll(dtos);
		isExistsRecord();
		adapter = getDoAdapter(activity, adapter, listView, allList,
				footerView, total, page);
		// A new click listener is set on each page load; it reads allList at tap time, so it
		// always sees the current rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != tempPisition) {
					Intent intent = new Intent(activity, AskInfoActivity.class);
					QuestionDTO dto = allList.get(position);
					intent.putExtra("dto", dto);
					tempPisition = position;
					MXAskMainActivity mActivity = (MXAskMainActivity) getParent();
					mActivity.showRightContentActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds the adapter and attaches the footer on first use. Later calls refresh the static
	 * isLoadFooter flag, pass in the current list and notify. The caller must store the returned
	 * adapter.
	 */
	public static AskQuestionAdapter getDoAdapter(Context context,
			AskQuestionAdapter adapter, ListView listView, List allList,
			View footerView, int total, int page) {
		if (adapter == null) {
			adapter = new AskQuestionAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView,
					footerView);
			AskQuestionAdapter.isLoadFooter = ListViewUtility.isLoadFooter(
					listView, footerView, total, page);
		} else {
			AskQuestionAdapter.isLoadFooter = ListViewUtility.isLoadFooter(
					listView, footerView, total, page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	/**
	 * 显示加载异常界面
	 */
	public void showExceptionPage(int titleStr, int contentStr) {
		lv_ll.setVisibility(View.GONE);
		prompt_tv_ll.setVisibility(View.VISIBLE);
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setText(titleStr);
		TextView content_tv = (TextView) findViewById(R.id.tv_content);
		content_tv.setText(contentStr);
	}

	public void hideWebException() {
		lv_ll.setVisibility(View.VISIBLE);
		prompt_tv_ll.setVisibility(View.GONE);
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setText(R.string.textview_prompt_nonet);

		TextView content_tv = (TextView) findViewById(R.id.tv_content);
		content_tv.setText(R.string.textview_prompt_nonet_todo);
	}

	/**
	 * Looks up the empty-state views on every call and shows them only while allList is empty;
	 * showView calls it after appending, so it reflects the new size.
	 */
	public void isExistsRecord() {
		Log.e("test", "allRecord_BPs.size():" + allList.size());
		tv_no_record = (LinearLayout) findViewById(R.id.tv_no_record);
		tv_no_record_text = (TextView) findViewById(R.id.tv_no_record_text);
		tv_no_record_img = (ImageView) findViewById(R.id.tv_no_record_img);
		tv_no_record_text.setText("暂无历史记录");
		if (allList.size() == 0) {
			tv_no_record.setVisibility(View.VISIBLE);
		} else {
			tv_no_record.setVisibility(View.GONE);
		}
	}
}
