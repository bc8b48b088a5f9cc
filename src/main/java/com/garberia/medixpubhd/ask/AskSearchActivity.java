/*
 * Shows a question-search screen. While the box is empty or being typed in, it lists saved search
 * words from the local history store. On submit or a history tap, it records the word and pages
 * question results from a web service into a list. Typing runs a history query on the UI thread
 * and posts the cursor to the handler as message 3, while a search runs the web call on a new
 * thread and posts the raw result as message 5. The fields page, rows, total, name and tempName
 * are shared by these paths: page restarts at 1 for each new word, and the footer's load-more
 * action compares the box text with tempName to choose between the next page and a fresh search.
 */
package com.garberia.medixpubhd.ask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;
import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.adapter.AskQuestionAdapter;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.ask.entity.SearchHistory;
import com.garberia.medixpubhd.ask.service.SearchHistoryService;
import com.garberia.medixpubhd.ask.utils.AskWS_Util;
import com.garberia.medixpubhd.util.CheckNetwork;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ETTextWatcher;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyInputMethodUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.VirtualData;
import com.garberia.medixpubhd.util.XunFeiVoiceUtil;
import com.garberia.medixpubhd.util.entity.CommonListItem;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;
import com.garberia.medixpubhd.util.webserviceutil.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskSearchActivity extends MyActivity {
	private Activity activity = this;
	private EditText search_et;
	private Button submit_btn;
	private ListView search_lv;
	/**
	 * historty_ll and search_ll are the two panes switched between history and results; the two
	 * no-record layouts are looked up lazily and stay null until a no-record prompt is first
	 * shown.
	 */
	private LinearLayout historty_ll, search_ll, prompt_tv_ll,
			cancel_ll, layout,search_tv_no_record,history_tv_no_record;
	private AskQuestionAdapter adapter;
	private ProgressBar mProgressBar;
	private String name,tempName;	
	private Handler handler;
	private ListView history_lv;
	private List<CommonListItem> history_words;
	private ImageButton talk_ibtn;
	private ImageView clean_iv,tv_no_record_img;
	private TextView tv_no_record_text;
	private TextWatcher textWatcher;
	private RecognizerDialog isrDialog;// ifly
	/**
	 * Every page fetched for the current word is appended here; it is replaced by a new empty list
	 * whenever the search restarts at page 1.
	 */
	private List<QuestionDTO> allQuestionDTO;
	/**
	 * Static, like total_number, so it is shared by every instance of this class and rebuilt in
	 * each initFooter call.
	 */
	private static View footerView;
	private static int total_number;
	private View include_lv_history,include_lv_search;
	/**
	 * Position of the result last opened in the right pane, or -1 when none; tapping that same row
	 * again does nothing until a new search or the history view resets it.
	 */
	private int tempPisition=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.my_search_quesetion);
		// Order matters: history_words must be loaded and the list views found before
		// showHistoryView binds them, and the handler must exist before initFooter passes it to
		// the footer.
		getData();
		loadView();
		initHandle();
		initTitlebar();
		initFooter();
		showHistoryView();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void getData() {
		SearchHistoryService historyService = SearchHistoryService
				.getInstance(activity);
		// Reads one page of history words with no filter, using the same page and rows fields as
		// result paging.
		Cursor cursor = historyService.findByPageNotLike(null, null,
				SearchHistoryService.ALLCOLUMNNAMES,
				true,
				page, rows);
		history_words = getHistoryWordFromDB(cursor);
	}
	
	private void initFooter(){
		int itemHeightDip=45;
		footerView=ListViewUtility.getLoadMoreView(itemHeightDip,activity, handler, new Runnable() {
		@Override
		public void run() {
			name =getSearch_et_str();					
			// tempName holds the word of the last request sent; if the box still shows it, the
			// next page is fetched and appended, otherwise the search starts over at page 1 with
			// an empty result list.
			if(tempName.equals(name)){
				page++;
				getWSData(name,rows, page);
				((TextView) footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
			}else{
				page=1;
				allQuestionDTO=new ArrayList<QuestionDTO>();
				tempPisition=-1;
				getWSData(name,rows, page);
				((TextView) footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
			}					
		}
	}, R.drawable.listitem_middle_bg_buttomline);		
	}

	private void loadView() {
		mProgressBar=(ProgressBar)findViewById(R.id.progressBar);
		// 获取Layout对象的引用
		LinearLayout.LayoutParams leftLinearParams;
		layout = (LinearLayout) findViewById(R.id.searchlayout);
		// 获取对应的LayoutParams
		leftLinearParams = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		// 修改leftLinearParams的width属性
		leftLinearParams.width = (MenuActivity.displayWidth - 50 * MenuActivity.DIPTOPX ) / 3+ 50 * MenuActivity.DIPTOPX; // 50 *
																						// MenuActivity.DIPTOPX
																						// 布局里设置的偏移量
		leftLinearParams.height = MenuActivity.displayHeight + 80;

		historty_ll = (LinearLayout) findViewById(R.id.ll_historty); // 历史搜索显示布局
		search_ll = (LinearLayout) findViewById(R.id.ll_search); // 搜索结果显示布局
		prompt_tv_ll = (LinearLayout) findViewById(R.id.ll_tv_prompt); // 无相关记录显示布局
		
		include_lv_history = findViewById(R.id.include_lv_history);
		include_lv_search = findViewById(R.id.include_lv_search);

		// Both included layouts use the same id lv, so each ListView has to be found inside its
		// own include.
		search_lv = (ListView) include_lv_search.findViewById(R.id.lv);
		history_lv = (ListView) include_lv_history.findViewById(R.id.lv);

	}
	
	/**
	 * 方法名：showHistoryView()
	 * 功 能：显示历史搜索词
	 * 参 数：void
	 * 返回值：void
	 */
	public void showHistoryView() {
		VirtualData.getVirtualDataToListView(this, history_lv,
				history_words);
		// Resized after binding so the list height matches the current number of words.
		ListViewUtility.setListViewHeightBasedOnChildren(history_lv);
		// With no saved words, the list is hidden and the empty-history prompt is shown instead.
		if (history_words.size() <= 0) {
			history_lv.setVisibility(View.GONE);
			isExistsHistoryRecord(R.string.textview_prompt_latelysearch, R.string.textview_prompt_latelysearch);
		}
		history_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String word = history_words.get(position).getItemWord();
				// Setting the text fires the TextWatcher, which re-queries history, before
				// showSearch_lv hides the history pane and starts a search for this word.
				search_et.setText(word);
				search_et.setSelection(word.length());
				showSearch_lv();

			}
		});
		history_lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				CustomDialog dialog = getDeleteDialog(parent, position);
				dialog.show();
				return true;
			}
		});
	}
	
	/**
	 * 方法名：getDeleteDialog(final AdapterView<?> parent,final int position)
	 * 功 能：删除dialog
	 * 参 数：final AdapterView<?> parent,final int position
	 * 返回值：CustomDialog
	 */
	public CustomDialog getDeleteDialog(final AdapterView<?> parent,final int position){
		// The dialog is built on the parent activity, because this screen runs embedded inside
		// another activity.
		CustomDialog.Builder builder = new CustomDialog.Builder(activity.getParent());
		builder.setMessage("是否确认删除？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SearchHistoryService historyService = SearchHistoryService
								.getInstance(activity);
						// 获得适配器
						VirtualData.VirtualDataAdapter adapter = (VirtualData.VirtualDataAdapter) parent
								.getAdapter();
						// 获得当前项的绑定的ID
						historyService.delete((int) adapter.getItemId(position));
						// Putting back the same text fires the TextWatcher, which re-queries
						// history with the current filter and refreshes the list through message 3
						// without the deleted row.
						String word=getSearch_et_str();
						search_et.setText(word);
						search_et.setSelection(word.length());
						dialog.cancel();

					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		CustomDialog dialog = builder.create();
		return dialog;
	}
	
	private void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The cursor comes from the TextWatcher; getHistoryWordFromDB reads and closes it,
				// and the existing adapter gets the new list rather than a new adapter being made.
				case 3: // 历史搜索词查询结果
					Cursor cursor = (Cursor) msg.obj;
					if (cursor != null) {
						history_lv.setVisibility(View.VISIBLE);
						history_words = getHistoryWordFromDB(cursor);
						VirtualData.VirtualDataAdapter adapter = (VirtualData.VirtualDataAdapter) history_lv
								.getAdapter();
						adapter.setList(history_words);
						ListViewUtility.setListViewHeightBasedOnChildren(history_lv);
						adapter.notifyDataSetChanged();
					}
					break;	
				case 5: // 问题搜索结果
					mProgressBar.setVisibility(View.GONE);
					String resultStr=(String) msg.obj;
					// A null or empty result string, a null list from getObjs and an empty list
					// all show the no-record prompt; only a non-empty list hides the keyboard.
					// getObjs must run before showView because it updates total, which showView
					// passes on for the footer.
					if(!DataCheckUtil.isNull(resultStr)){		
						Log.v("test", "_handleMessage1:");
						System.out.println("resultStr:"+resultStr);
						List<QuestionDTO> questionDTOs=getObjs("questions",QuestionDTO.class,resultStr);							
						if(questionDTOs!=null){
							Log.v("test", "_handleMessage2:");
							if(questionDTOs.size()==0){
								isExistsSearchRecord(R.string.textview_prompt_searchrecord, R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
							}else{
								MyInputMethodUtil.hideInputMethod(activity);								
							}	
							showView(questionDTOs);
						}else{
							Log.v("test", "_handleMessage3:");
							isExistsSearchRecord(R.string.textview_prompt_searchrecord, R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
						}
					}else{
						Log.v("test", "_handleMessage4:");
						isExistsSearchRecord(R.string.textview_prompt_searchrecord, R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 方法名：showView()
	 * 功 能：显示搜索的问题列表
	 * 参 数：List<QuestionDTO> list
	 * 返回值：void
	 */
	private void showView(List<QuestionDTO> list){
		// Appends this page to the running list; the adapter is created on first use and refreshed
		// in place afterwards.
		allQuestionDTO.addAll(list);	
		adapter = (AskQuestionAdapter)getDoAdapter(activity, adapter, search_lv, allQuestionDTO, footerView, total, page);
		search_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {				
				// Skips re-opening the row already shown on the right, which would restart the
				// same detail screen.
				if(position!=tempPisition){
					Intent intent = new Intent(activity, AskInfoActivity.class);
					QuestionDTO dto = allQuestionDTO.get(position);
					intent.putExtra("dto", dto);
					intent.putExtra("tag", 1);//问答
					tempPisition=position;
					adapter.initMap(allQuestionDTO, position);
					// The parent must be an MXAskSearchActivity or this cast throws; the detail
					// screen opens in its right pane.
					MXAskSearchActivity mActivity = (MXAskSearchActivity) activity.getParent();
					mActivity.showRightContentActivity(intent);	
				}					
			}
		});
		search_ll.setVisibility(View.VISIBLE);
		search_lv.setVisibility(View.VISIBLE);
	}
	public static AskQuestionAdapter getDoAdapter(Context context,AskQuestionAdapter adapter,
			ListView listView,List allList,View footerView,int total,int page){		
		// The first call creates the adapter and attaches the footer, and later calls only swap in
		// the list. Both paths recompute isLoadFooter from total and page, and that flag is
		// static, so it is shared by all AskQuestionAdapter instances.
		if (adapter == null) {
			adapter = new AskQuestionAdapter(context, allList);
			ListViewUtility.hasFooterViewListView(adapter, listView,footerView);
			AskQuestionAdapter.isLoadFooter=ListViewUtility.isLoadFooter(listView, footerView, total, page);
		} else {
			AskQuestionAdapter.isLoadFooter=ListViewUtility.isLoadFooter(listView, footerView, total, page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();	
		}	
		return adapter;
	}

	public List<CommonListItem> getHistoryWordFromDB(Cursor cursor) {
		// Replaces the history_words field as a side effect and returns that same list. Rows are
		// read from the cursor's current position to the end, then the cursor is closed; a null
		// cursor yields an empty list.
		history_words = new ArrayList<CommonListItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CommonListItem historySearch = new CommonListItem();
				historySearch.set_id(cursor.getInt(cursor
						.getColumnIndexOrThrow("_id")));
				historySearch.setItemWord(cursor.getString(cursor
						.getColumnIndexOrThrow("Word")));
				history_words.add(historySearch);
			}
			cursor.close();
		}
		return history_words;
	}

	private void initTitlebar() {
		Button titlebar_cancel_btn = TitleBarUtil
				.getBtn_left(AskSearchActivity.this);
		titlebar_cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					AskSearchActivity.this.finish();
				}
		});
		// ==========搜索条=============//
		// 语音按钮
		talk_ibtn = (ImageButton) findViewById(R.id.ibtn_talk_id);
		talk_ibtn.setOnTouchListener(new Search_titalBar_OnTouchListener());
		// 编辑框
		search_et = (EditText) findViewById(R.id.et_search_id);
		search_et.setHint("输入关键字");
		// On each change, a word gives a like-match query on history and empty text gives the
		// unfiltered newest page; the cursor is posted as message 3 so the list is updated in the
		// handler.
		textWatcher = new ETTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String Word = s.toString();
				Cursor cursor = null;
				SearchHistoryService historyService = SearchHistoryService
						.getInstance(activity);
				if (!DataCheckUtil.isNull(Word)) {
					cursor = historyService.findByPageIsLike(
							SearchHistoryService.ADD_COLUMN_NAMES,
							new String[] { Word },
							SearchHistoryService.ALLCOLUMNNAMES,
							true,
							page, rows);
				} else {
					cursor = historyService.findByPageNotLike(null, null,
							SearchHistoryService.ALLCOLUMNNAMES,
							true,
							page, rows);
				}
				MyHandlerUtil.sendMsg(3, handler, cursor);

				super.onTextChanged(s, start, before, count);
			}
		};
		search_et.addTextChangedListener(textWatcher);
		// 清空按钮
		clean_iv = (ImageView) findViewById(R.id.iv_clean_id);
		clean_iv.setOnTouchListener(new Search_titalBar_OnTouchListener());
		// 确定按钮
		submit_btn = (Button) findViewById(R.id.btn_submit_id);
		submit_btn.setText(R.string.common_btn_ensure);
		submit_btn.setBackgroundResource(R.drawable.btn_bg_sl);
		submit_btn.setOnTouchListener(new Search_titalBar_OnTouchListener());

		cancel_ll = (LinearLayout) findViewById(R.id.ll_cancel_id);
		cancel_ll.setVisibility(View.VISIBLE);
		
		// The voice dialog is bound to search_et.
		isrDialog = XunFeiVoiceUtil.getXunFeiDialog(activity,search_et);
	}

	/*
	 * 显示历史搜索词
	 */
	private void showHistory_lv() {
		// Clearing the opened position lets any result be opened again after the next search.
		tempPisition=-1;
		historty_ll.setVisibility(View.VISIBLE);
		search_ll.setVisibility(View.GONE);
		getData();
		showHistoryView();
	}

	/*
	 * 显示历史词搜索结果
	 */
	private void showSearch_lv() {
		historty_ll.setVisibility(View.GONE);
		history_lv.setVisibility(View.GONE);
		search_ll.setVisibility(View.VISIBLE);
		searchQuestionsByKeyWord();
	}
	
	private void searchQuestionsByKeyWord(){
		name = getSearch_et_str();
		page = 1;// 新的搜索从第一页开始
		allQuestionDTO=new ArrayList<QuestionDTO>();
		tempPisition=-1;
		// These layouts stay null until a no-record prompt has been shown once, hence the null
		// checks.
		if(history_tv_no_record!=null){
		history_tv_no_record.setVisibility(View.GONE);
		}
		if(search_tv_no_record!=null){
		search_tv_no_record.setVisibility(View.GONE);
		}
		getWSData(name,rows, page);
	}
	
	private void getWSData(final String name,final int rows, final int page) {
		MyInputMethodUtil.hideInputMethod(activity);		
		// With no network, no request is made and the no-network prompt is shown in the result
		// pane.
		if (CheckNetwork.checkNetwork3(activity)) {							
			mProgressBar.setVisibility(View.VISIBLE);	
			MyThread.startNewThread(new Runnable(){
				@Override
				public void run() {
					String resultStr=AskWS_Util.GetQuestionsByWords(name,page,rows);
					// Set on the worker thread just before posting, so the footer compares the box
					// text with the word of the latest request that returned.
					tempName=name;	
					MyHandlerUtil.sendMsg(5, handler,resultStr);							
				}
			});
		} else {
			isExistsSearchRecord(R.string.textview_prompt_nonet, R.string.textview_prompt_rechoose, R.drawable.icon_nonet);
		}
	}
	
	/**
	 * 方法名：getSearch_et_str()
	 * 功 能：获取搜索框的内容
	 * 参 数：void
	 * 返回值：String
	 */
	public String getSearch_et_str() {
		return search_et.getText().toString();
	}
	
	/**
	 * Returns null when resultStr is null or err_code is non-zero. On success it first stores
	 * total_number and total, the page count derived from it and rows, and then parses the named
	 * array under data into objects of clazz.
	 */
	public static List getObjs(String arrayName,Class clazz,String resultStr){
		List list=null;
		if(resultStr!=null){
			JSONObject jsonResult=JsonUtils.getJSONObject(resultStr);
			int err_code=JsonUtils.getErr_code(jsonResult);
			if(err_code==0){
				JSONObject data=JsonUtils.getJSONObjectByJsonObjName(jsonResult, "data");	
				total_number=JsonUtils.getTotal_number(data);
				total=ListViewUtility.getTotal(total_number, rows);
				Log.v("test", "total_number:"+total_number);
				JSONArray jsonArray=JsonUtils.getJsonArrayByArrayName(data, arrayName);
				list = JsonUtils.getObjsByJObj(jsonArray,clazz);
			}
		}
		return list;
	}	
	
	
	public void isExistsHistoryRecord(int textTitle,int textContent){
		Log.e("test", "allRecord_BPs.size():"+history_words.size());	
		history_tv_no_record=(LinearLayout)include_lv_history.findViewById(R.id.tv_no_record);
		tv_no_record_text=(TextView)include_lv_history.findViewById(R.id.tv_no_record_text);	
		tv_no_record_img=(ImageView)include_lv_history.findViewById(R.id.tv_no_record_img);	
		tv_no_record_text.setText(textTitle);

			// The prompt is shown, and the history pane kept visible, only when no words were
			// loaded.
			if (history_words.size() == 0) {
				historty_ll.setVisibility(View.VISIBLE);
				history_tv_no_record.setVisibility(View.VISIBLE);
			} else {
				history_tv_no_record.setVisibility(View.GONE);
			}	
	}
	
	public void isExistsSearchRecord(int textTitle,int textContent,int iconShow){
		Log.e("test", "isExistsSearchRecord_this.allQuestionDTO.size():"+allQuestionDTO.size());	
		search_tv_no_record=(LinearLayout)include_lv_search.findViewById(R.id.tv_no_record);
		tv_no_record_text=(TextView)include_lv_search.findViewById(R.id.tv_no_record_text);	
		tv_no_record_img=(ImageView)include_lv_search.findViewById(R.id.tv_no_record_img);	
		
		tv_no_record_img.setBackgroundResource(iconShow);
		tv_no_record_text.setText(textTitle);	
			// The prompt appears only when nothing has accumulated, so a failed later page leaves
			// the results already shown in place.
			if (allQuestionDTO.size() == 0) {
				search_ll.setVisibility(View.VISIBLE);
				search_tv_no_record.setVisibility(View.VISIBLE);
				search_lv.setVisibility(View.GONE);
			} else {
				search_tv_no_record.setVisibility(View.GONE);
			}	
	}

	class Search_titalBar_OnTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts on ACTION_DOWN only, and returns false so the view still receives the touch.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.iv_clean_id:
					page = 1;// 历史搜索词从第一页显示
					// Clearing the text fires the TextWatcher, which loads unfiltered history.
					search_et.setText("");
					showHistory_lv();
					break;
				case R.id.ibtn_talk_id:
					isrDialog.show();
					break;
				case R.id.btn_submit_id:
					String word = getSearch_et_str();
					if (!DataCheckUtil.isNull(word)) {
						SearchHistoryService historyService = SearchHistoryService
								.getInstance(activity);
						// 队列中是否存在此数据
						Cursor cursor = historyService
								.findByPageNotLike(
										SearchHistoryService.ADD_COLUMN_NAMES,
										new String[] { word },
										SearchHistoryService.ALLCOLUMNNAMES,
										true,
										1, rows);
						// Looks for an exact match on the word: an existing row is updated by its
						// _id, otherwise a new row is saved, so a repeated word does not add a
						// second row.
						if (cursor != null) {
							if (cursor.getCount() > 0) {
								if (cursor.moveToFirst()) {
									// 如果存在就更改最新创建时间
									SearchHistory searchHistory = new SearchHistory(
											word);
									historyService.update(
											searchHistory,
											cursor.getInt(cursor
													.getColumnIndexOrThrow("_id")));
								}
							} else {
								// 如果不存在就直接新增
								historyService
										.save(new SearchHistory(word));
							}
							cursor.close();
						} else {
							// 如果不存在就直接新增
							historyService.save(new SearchHistory(word));
						}
						showSearch_lv();
					} else {
						DataCheckUtil.showToast(R.string.searchWord, activity);
					}
					// Called by hand so the history list is re-queried for the word; this also
					// runs for empty input, where it loads unfiltered history.
					textWatcher.onTextChanged(word, 0, 0, word.length());
					break;
				default:
					break;
				}
			}
			return false;
		}
	}	



}
