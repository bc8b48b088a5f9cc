/*
 * Shows one question with its answers, one page at a time. The question arrives as a serialized
 * extra and is drawn into a list header. Each page of answers is fetched on a worker thread, from
 * the web service when CheckNetwork reports a connection and from the local answer table
 * otherwise. The result goes back to the UI thread through a Handler keyed by codes 2, 3 and 5.
 * Each page is appended to the static allList, pushed into the adapter, and stored locally if its
 * id is new. The favorite button toggles a local record and refreshes its icon through the same
 * Handler.
 */
package com.garberia.medixpubhd.ask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.adapter.AskInfoAdapter;
import com.garberia.medixpubhd.ask.entity.AnswerDTO;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.ask.service.AnswerService;
import com.garberia.medixpubhd.ask.service.QuestionFavoriteService;
import com.garberia.medixpubhd.ask.service.ScanHistoryService;
import com.garberia.medixpubhd.ask.utils.AskWS_Util;
import com.garberia.medixpubhd.util.CheckNetwork;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.dao.DBSetData;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.webserviceutil.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskInfoActivity extends MyActivity {
	private ImageButton titlebar_right_iv1;
	private QuestionDTO dto;
	private AskInfoAdapter adapter;
	/**
	 * Static list of every answer shown so far, shared with getDoAdapter. init resets it for each
	 * new question, and showView appends each fetched page to it.
	 */
	public static List<AnswerDTO> allList;
	private int questionId;
	private int position;
	private ListView listView;
	private ListView listView2;
	private LinearLayout layout;
	private ProgressBar mProgressBar;
	private LinearLayout lv_ll;
	private LinearLayout prompt_tv_ll;
	//头和尾的定义
	private static View footerView ;
	private static View headerview ;
	private TextView title;
	private TextView username;
	private TextView content;
	private TextView created_date;
	private Handler handler;
	private Activity activity = this;
	private int tag;
	/**
	 * Static because the static getObjs writes it, along with the inherited total that getObjs
	 * derives from it with rows.
	 */
	private static int total_number;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_ask_info);
		// init must run first because setQuestionData and initTitleBar read dto. initHandler must
		// come before initFooter, which receives the handler. loadView must come before getData,
		// which shows mProgressBar.
		init();
		initHandler();
		initFooter();
		initHeader();
		initTitleBar();
		loadView();
		// Starts with the first page, since init set page to 1.
		getData(questionId, page, rows);
		//默认隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void getData(final int questionId, final int page, final int rows) {
		//判断是否联网
		if (CheckNetwork.checkNetwork3(activity)) {
			mProgressBar.setVisibility(View.VISIBLE);
			MyThread.startNewThread(new Runnable() {
				public void run() {
					// The raw response string is parsed later on the UI thread, in handler case 5.
					String resultStr = AskWS_Util.GetAnswerDTOsByQuestionId(questionId, page, rows);
					MyHandlerUtil.sendMsg(5, handler, resultStr);
				}
			});
		}
		else {
			//在后台加载数据;
			mProgressBar.setVisibility(View.VISIBLE);
			MyThread.startNewThread(new Runnable(){
				public void run() {
					//从数据库中查找数据
					AnswerService answerService = AnswerService.getInstance(activity); 
					String[] condition = {"Question_id"};
					String[] values = { String.valueOf(questionId) };
					// Offline path that pages through the stored answers whose Question_id matches
					// this question.
					Cursor cursor = answerService.findByPageNotLike(condition, values,DBSetData.TABLE_BASECOLUMNNAMES, false, page, rows);
					// Counting every matching row lets ListViewUtility.getTotal derive the page
					// count that decides whether the load-more footer stays.
					total_number = answerService.findCountNotLike(condition,values );
					total = ListViewUtility.getTotal(total_number, rows);
					// The cursor is handed over unread, and handler case 3 iterates it on the UI
					// thread.
					MyHandlerUtil.sendMsg(3, handler, cursor);
				}
			});
		}
	}

	//初始化footerview这个尾
	private void initFooter() {
		//初始化loadmore
		int height = 45;
		footerView= ListViewUtility.getLoadMoreView(height, activity, handler, new Runnable(){
			public void run() {
				// The page counter advances before the fetch, so each tap requests the next page,
				// and showView later judges the footer against this new page.
				page += 1;
				getData(questionId, page, rows);
				TextView loadMoreButton = (TextView) footerView.findViewById(R.id.loadMoreButton);
				loadMoreButton.setText(R.string.tv_prompt_loadmore);
			}
		});
	}

	private void initHeader() {
		headerview = LayoutInflater.from(activity).inflate(R.layout.mx_ask_info_list_headitem, null);
		username = (TextView) headerview.findViewById(R.id.username);
		created_date = (TextView) headerview.findViewById(R.id.created_date);
		title = (TextView) headerview.findViewById(R.id.title);
		content = (TextView) headerview.findViewById(R.id.content);
		//设置问题数据
		setQuestionData();
	}

	public void setQuestionData() {
		username.setText(dto.getUsername());
		created_date.setText(MyDateUtil.getDistanceTime(dto.getCreated_date()));
		title.setText(dto.getTitle());
		// Empty question content hides the view instead of leaving a blank block in the header.
		if (DataCheckUtil.isNull(dto.getContent())) {
			content.setVisibility(View.GONE);
		}
		else {
			content.setVisibility(View.VISIBLE);
			content.setText(dto.getContent());
		}
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The progress bar is hidden for every message code, including the favorite-state
				// message 2.
				mProgressBar.setVisibility(View.GONE);
				String resultStr = null;
				List<AnswerDTO> list = null;
				switch (msg.what) {
				case 2:
					changeFavionState(msg);
					break;
				case 3:
					Cursor cursor = (Cursor) msg.obj;
					if (DBHelper.isExistData(cursor)) {
						list = new ArrayList<AnswerDTO>();
						while (cursor.moveToNext()) {
							//根据Cursor获取AnswerDTO的JavaBean对象;
							AnswerDTO dto = new AnswerDTO();
							// Columns are looked up by their position in ADD_COLUMN_NAMES_HASID: 0
							// id, 1 content, 2 user id, 3 username, 4 nickname, 5 recommend flag,
							// 6 best flag, 7 created date, 8 updated date.
							dto.setId(cursor.getInt(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[0])));
							dto.setContent(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[1])));
							dto.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[2])));
							dto.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[3])));
							dto.setNickname(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[4])));
							// The flags are stored as strings, so Boolean.valueOf makes anything
							// other than "true" (any case) false.
							dto.setIs_recommend(Boolean.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[5]))));
							dto.setIs_best(Boolean.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[6]))));
							dto.setCreated_date(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[7])));
							dto.setUpdated_date(cursor.getString(cursor.getColumnIndexOrThrow(AnswerService.ADD_COLUMN_NAMES_HASID[8])));
							list.add(dto);
						}
						showView(list);
					} else {
						// An empty local result replaces the list with the no-network prompt.
						showExceptionPage(R.string.textview_prompt_nonet, R.string.textview_prompt_nonet_todo);
					}
					break;
				case 5:
					resultStr = (String) msg.obj;
					if (!DataCheckUtil.isNull(resultStr)) {
						// getObjs returns null on a blank response or a non-zero err_code, which
						// shows the no-record prompt. An empty but non-null list leaves the screen
						// as it is.
						list = getObjs("answers", AnswerDTO.class, resultStr);
						if (list != null) {
							if (list.size() != 0) {
								hideWebException();
								showView(list);
							}
						} else {
							showExceptionPage(R.string.textview_prompt_norecord, R.string.textview_prompt_rechoose);
							// 没有数据
						}
					} else {
						showExceptionPage(R.string.textview_prompt_nonet, R.string.textview_prompt_nonet_todo);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 在listview中显示数据
	 * @param list
	 */
	private void showView(final List<AnswerDTO> list) {
		//在这里不判断是否有数据,因为有数据的时候才会执行这个方法
		allList.addAll(list);
		//加载listview
		//加载入头
		//解决headerview重复加载问题
		if (listView.getHeaderViewsCount() < 1)
			listView.addHeaderView(headerview);
		// The returned adapter is kept so that later pages reuse it instead of building a new one.
		adapter = getDoAdapter(activity,adapter, listView, allList, footerView, total, page);
		//需要把数据存储到本地;
		//需要查找本地是否存储有收藏数据
		QuestionFavoriteService questionService = QuestionFavoriteService.getInstance(activity);
		// After each page the favorite icon is re-read and the page's new answers are stored for
		// offline use.
		findFavionDataFromDB(questionService);
		saveAnswerDTOToDB(list);
	}
	
	
	/**
	 * On the first call this builds the adapter and attaches the footer. Later calls swap in the
	 * grown list and notify the adapter. Either way, the static AskInfoAdapter.isLoadFooter is
	 * recomputed from total and page.
	 */
	public static AskInfoAdapter getDoAdapter(Context context, AskInfoAdapter adapter, ListView listView,
			List allList,View footerView,int total,int page){
		if (adapter == null) {
			adapter = new AskInfoAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
			AskInfoAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
		}
		else {

			AskInfoAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView, total, page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	public void saveAnswerDTOToDB(final List<AnswerDTO> list) {
		MyThread.startNewThread(new Runnable() {
			public void run() {
				//判断数据是否已经存在
				AnswerService answerService = AnswerService.getInstance(activity); 
				// Each answer is checked by id before saving, so reloading a page adds no
				// duplicates. The answer is saved under questionId, so the offline Question_id
				// query finds it.
				for (AnswerDTO answerDTO : list) {
					Cursor cursor = answerService.findById(answerDTO.getId());
					if (!DBHelper.isExistData(cursor)) {
						answerService.save(answerDTO,questionId);
					}
				}
			}
		});
	}

	private void loadView() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		layout = (LinearLayout) findViewById(R.id.layout);
		LinearLayout.LayoutParams leftLinearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
		leftLinearParams.height = MenuActivity.displayHeight + 80;
		lv_ll = (LinearLayout) findViewById(R.id.ll_lv);
		prompt_tv_ll = (LinearLayout) findViewById(R.id.ll_tv_prompt);
		listView = (ListView) findViewById(R.id.lv);
		listView2 = (ListView) findViewById(R.id.lv2);
	}

	 //设置标题栏
	 private void initTitleBar() {
		 //设置titlebar中的标题
		 TitleBarUtil.getTitle_tv_center(this, dto.getTitle());
		 //获取右侧的ImageView
		 titlebar_right_iv1 = TitleBarUtil.getIV_right(activity);
		 titlebar_right_iv1.setBackgroundResource(R.drawable.icon_favicon_sl);
		 titlebar_right_iv1.setContentDescription("收藏");
		 //设置右侧的ImageView的点击事件
		 titlebar_right_iv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The favorite lookup and write run off the UI thread. An existing record is
				// deleted and a missing one is saved, so each tap flips the state.
				MyThread.startNewThread(new Runnable(){
					public void run() {
						QuestionFavoriteService questionService = QuestionFavoriteService.getInstance(activity);
						Cursor cursor = questionService.findById(questionId);
						if (!DBHelper.isExistData(cursor)) {
							questionService.save(dto);
						} else {
							questionService.delete(questionId);
						}
						//表示从收藏历史中跳转来的
						if(tag==1){
							Log.e("test", "aaaaaaaaaaaaaaaaaaa");
							// A tag of 1 triggers code 2 on the favorites list so that it can
							// refresh after the change.
							config.flushAskFavoriteListHandler(2);
						}
						// Re-reads the record after the toggle so the handler can repaint the icon
						// on the UI thread.
						findFavionDataFromDB(questionService);
					}
				});
			}
		});
	}

	public void findFavionDataFromDB(QuestionFavoriteService questionService){
		// Can be called from the UI thread or a worker thread. The cursor is only inspected in
		// changeFavionState, through handler code 2.
		Cursor cursor = questionService.findById(questionId);
		MyHandlerUtil.sendMsg(2, handler, cursor);
	}
	
	public void changeFavionState(Message msg){
		Cursor cursor = (Cursor) msg.obj;
		//查询数据库中是否存在收藏的数据
		if (DBHelper.isExistData(cursor)) {
			titlebar_right_iv1.setBackgroundResource(R.drawable.titlebar_icon_favicon_sel);
			cursor.close();
		} else {
			titlebar_right_iv1.setBackgroundResource(R.drawable.titlebar_icon_favicon_unsel);
		}
	}

	private void init() {
		activity=this;
		// Requires the launching intent to carry extras with a QuestionDTO under "dto". tag
		// defaults to -1 when absent.
		Bundle bundle = getIntent().getExtras();
		dto = (QuestionDTO) bundle.getSerializable("dto");
		tag = bundle.getInt("tag",-1);
		Log.v("test", "init_dto:"+dto);
		questionId = dto.getId();
		//存储扫描浏览的问题列表
		saveScan();
		allList = new ArrayList<AnswerDTO>();
		page = 1;
	}
	
	/**
	 * 保存扫描的历史
	 */
	public void saveScan(){
		// Adds the question to the scan history only if its id is not already there, so viewing it
		// again changes nothing.
		MyThread.startNewThread(new Runnable(){
			public void run() {
				ScanHistoryService scanHistoryService = ScanHistoryService.getInstance(activity);
				Cursor cursor = scanHistoryService.findById(questionId);
				if (!DBHelper.isExistData(cursor)) {
					scanHistoryService.save(dto);
				}
			}
		});
	}
	
	public void hideWebException() {
		// Shows the list and hides the prompt, then restores the prompt texts to the no-network
		// defaults.
		lv_ll.setVisibility(View.VISIBLE);
		prompt_tv_ll.setVisibility(View.GONE);
		
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setText(R.string.textview_prompt_nonet);
		TextView content_tv = (TextView) findViewById(R.id.tv_content);
		content_tv.setText(R.string.textview_prompt_nonet_todo);
	}
	/**
	 * 网络异常页面的显示与listview的显示切换
	 */
	public void showExceptionPage(int titleStr,int contentStr) {
		lv_ll.setVisibility(View.GONE);
		prompt_tv_ll.setVisibility(View.VISIBLE);
		
		TextView title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setText(titleStr);
		TextView content_tv = (TextView) findViewById(R.id.tv_content);
		content_tv.setText(contentStr);
	}
	/**
	 * 解析返回的json,获取指定数组中的对象列表
	 * @param arrayName
	 * @param c
	 * @param resultStr
	 * @return
	 */
	public static List getObjs(String arrayName,Class c, String resultStr){
		List list = null;
		// Besides returning the parsed list, a successful response also overwrites the static
		// total_number and total, so the paging state follows the latest reply.
		if (resultStr != null) {
			JSONObject jsonResult = JsonUtils.getJSONObject(resultStr);
			int err_code = JsonUtils.getErr_code(jsonResult);
			if (err_code == 0) {
				JSONObject data = JsonUtils.getJSONObjectByJsonObjName(jsonResult, "data");
				total_number = JsonUtils.getTotal_number(data);
				total = ListViewUtility.getTotal(total_number, rows);
				Log.v("test", "total_number:"+total_number);
				JSONArray jsonArray = JsonUtils.getJsonArrayByArrayName(data,arrayName );
				list = JsonUtils.getObjsByJObj(jsonArray, c);
				
			}
		}
		return list;
	}
}
