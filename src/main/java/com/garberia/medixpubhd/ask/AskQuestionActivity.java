/*
 * Shows a paged list of questions for one topic, which arrives in the launching intent, and
 * fetches each page from a web service on a background thread. getData posts the raw JSON result
 * to the handler as message 5. The handler parses it with getObjs, appends the new questions to
 * allList and refreshes the adapter through getDoAdapter, or shows a prompt page when the result
 * is missing or the first load is empty. The footer's load-more action increments page and calls
 * getData again, so pages accumulate in allList. Tapping an item opens its details in the right
 * pane of the parent MXAskMainActivity, which this activity must be hosted in.
 */
package com.garberia.medixpubhd.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.adapter.AskQuestionAdapter;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.ask.entity.TopicDTO;
import com.garberia.medixpubhd.ask.utils.AskWS_Util;
import com.garberia.medixpubhd.util.CheckNetwork;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.webserviceutil.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskQuestionActivity extends MyActivity {
	private Activity activity = this;
	private ListView listView;
	private LinearLayout lv_ll, prompt_tv_ll;
	/**
	 * Static, so every instance of this activity shares one footer view; initFooter rebuilds it in
	 * each onCreate.
	 */
	private static View footerView;// 多页查询

	private TopicDTO topic;
	/**
	 * Written by the static getObjs from the response's data object and used to derive total.
	 */
	private static int total_number;
	/**
	 * Set from the intent's topic in init and reused for every page request.
	 */
	private static int topicId;
	public static String titleToTitleBar;
	private AskQuestionAdapter adapter;
	/**
	 * Accumulates every page loaded so far; the adapter is given this list, and item positions
	 * index into it.
	 */
	public List<QuestionDTO> allList;
	private Handler handler;
	private ProgressBar mProgressBar;
	/**
	 * Position of the last opened item; -1 means none yet, so the first tap always opens.
	 */
	private int tempPisition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_ask_list);

		// init must run first because initTitleBar reads topic and getData uses topicId.
		// initHandler must precede initFooter, which hands the handler to the footer, and loadView
		// must precede getData, which shows mProgressBar.
		init();
		initHandler();
		initFooter();
		initTitleBar();
		loadView();
		getData(topicId, page, rows);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 关闭输入法
	}

	private void initFooter() {
		int itemHeightDip = 45;
		footerView = ListViewUtility.getLoadMoreView(itemHeightDip, activity,
				handler, new Runnable() {
					@Override
					public void run() {
						// Advances the page counter before requesting, so each tap fetches the
						// next page and its rows are appended to allList.
						page = page + 1;
						getData(topicId, page, rows);
						((TextView) (footerView.findViewById(R.id.loadMoreButton)))
								.setText(R.string.tv_prompt_loadmore);
					}
				}, R.drawable.listitem_middle_bg_buttomline);
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String resultStr;
				switch (msg.what) {
				// Message 5 carries the raw JSON string sent by getData's worker thread.
				case 5:
					mProgressBar.setVisibility(View.GONE);
					resultStr = (String) msg.obj;
					if (!DataCheckUtil.isNull(resultStr)) {
						List<QuestionDTO> list = getObjs("questions",QuestionDTO.class, resultStr);
						// Example: if page 2 comes back empty while allList already holds 10
						// questions, nothing changes. Only an empty or unparsable result with
						// allList still empty falls through to the no-record page.
						if (list != null && (list.size() != 0 || allList.size() != 0)) {// 第一页为空时显示无记录
							if (list.size() != 0) {
								hideWebException();
								showView(list);
							} // 返回的结果长度为0时不加载新列表
						} else if (allList.size() == 0) {
							showExceptionPage(
									R.string.textview_prompt_norecord,
									R.string.textview_prompt_rechoose);
						}
					} else {
						// A result that DataCheckUtil judges null is treated as a network failure.
						showExceptionPage(R.string.textview_prompt_nonet,
								R.string.textview_prompt_nonet_todo);
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	private void getData(final int topicId, final int page, final int row) {
		// Without a network the request is skipped and the no-network prompt is shown instead.
		if (CheckNetwork.checkNetwork3(activity)) {
			mProgressBar.setVisibility(View.VISIBLE);
			// The web call runs off the UI thread, and its result reaches the UI only through the
			// handler message, so views are touched only in handleMessage.
			MyThread.startNewThread(new Runnable() {
				@Override
				public void run() {
					String resultStr = AskWS_Util.GetQuestionsByTopicIdFromWS(
							topicId, page, row);
					MyHandlerUtil.sendMsg(
							5, handler,
							resultStr);
				}
			});
		} else {
			showExceptionPage(R.string.textview_prompt_nonet,
					R.string.textview_prompt_nonet_todo);
		}
	}

	private void showView(List<QuestionDTO> list) {
		// New rows are appended, not replaced, so allList grows with each page.
		allList.addAll(list);
		adapter = getDoAdapter(activity, adapter, listView, allList, footerView, total, page);
	}

	/**
	 * On first use it builds the adapter on allList and attaches the footer to the list. Later
	 * calls reuse the adapter, recompute the static isLoadFooter flag from total and page, pass in
	 * the list and notify so the ListView redraws. It returns the adapter so the caller can keep
	 * it for the next page.
	 */
	public static AskQuestionAdapter getDoAdapter(Context context,
			AskQuestionAdapter adapter, ListView listView, List allList,
			View footerView, int total, int page) {
		if (adapter == null) {
			adapter = new AskQuestionAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView,footerView);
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

	private void loadView() {
		mProgressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.lv);
		lv_ll = (LinearLayout) findViewById(R.id.ll_lv);
		prompt_tv_ll = (LinearLayout) findViewById(R.id.ll_tv_prompt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the item that is already open does nothing, so the detail pane is not
				// reloaded.
				if (position != tempPisition) {
					Intent intent = new Intent(activity, AskInfoActivity.class);
					QuestionDTO dto = allList.get(position);
					intent.putExtra("dto", dto);
					tempPisition = position;
					
					adapter.initMap(allList, position);
					// getParent is cast to MXAskMainActivity, so this only works when embedded in
					// that container; the detail screen goes to its right pane.
					MXAskMainActivity mActivity = (MXAskMainActivity) activity
							.getParent();
					mActivity.showRightContentActivity(intent);
				}
			}
		});
	}

	private void initTitleBar() {
		titleToTitleBar = topic.getName();
		TitleBarUtil.getTitle_tv_center(this, titleToTitleBar);
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left title button puts AskMainActivity back in the parent's left pane rather
				// than finishing this activity.
				Intent intent=new Intent(activity,AskMainActivity.class);
				MXAskMainActivity mActivity=(MXAskMainActivity) activity.getParent();
				mActivity.showLeftTopActivity(intent);
			}
		});
	}

	private void init() {
		this.activity = this;
		Intent intant = getIntent();
		// The launching intent must carry a serializable TopicDTO under "topic"; missing extras
		// make this throw before anything is shown.
		topic = (TopicDTO) intant.getExtras().getSerializable("topic");
		topicId=topic.getId();
		this.allList = new ArrayList<QuestionDTO>();
		// page is inherited; resetting it to 1 makes the first request fetch the first page.
		this.page = 1;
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
		// Shows the list, hides the prompt and resets the prompt texts to the no-network defaults.
		lv_ll.setVisibility(View.VISIBLE);
		prompt_tv_ll.setVisibility(View.GONE);
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setText(R.string.textview_prompt_nonet);

		TextView content_tv = (TextView) findViewById(R.id.tv_content);
		content_tv.setText(R.string.textview_prompt_nonet_todo);
	}

	// 目前此方法用来解析向WebService获取到的JSON数据.
	public static List getObjs(String arrayName, Class clazz, String resultStr) {
		// Returns null when resultStr is null or err_code is not 0. Otherwise it also sets the
		// static total_number and the inherited total, so parsing a page updates paging state as a
		// side effect.
		List list = null;
		if (resultStr != null) {
			JSONObject jsonResult = JsonUtils.getJSONObject(resultStr);
			int err_code = JsonUtils.getErr_code(jsonResult);
				if (err_code == 0) {
					JSONObject data=JsonUtils.getJSONObjectByJsonObjName(jsonResult, "data");
					
					total_number = JsonUtils.getTotal_number(data);
					
					Log.v("test", "total_number:"+total_number);
					
					// total and rows must be static, since this static method writes and reads
					// them; total is derived from the record count and the page size.
					total = ListViewUtility.getTotal(total_number, rows);
					JSONArray jsonArray = JsonUtils.getJsonArrayByArrayName(data,arrayName);
					list = JsonUtils.getObjsByJObj(jsonArray, clazz);
				}
		}
		return list;
	}

	/**
	 * 拦截系统按键动作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: config.flushMYMenuFinish is called and true is returned, so the
		// default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击键盘返回按键
			System.out.println("recordlistback");
			config.flushMYMenuFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
