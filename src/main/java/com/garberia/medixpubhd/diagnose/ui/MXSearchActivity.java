/*
 * Searches diseases by name and keeps a local history of search words. Typing in the search box
 * queries the history table "MX_Diagnose_History_Search" and posts the cursor to the handler as
 * message 3, which refreshes the history list. Submitting a word saves or re-dates it in that
 * table, then starts a paged web-service request on a background thread. The JSON reply comes back
 * to the handler as message 5, is parsed into Disease objects and appended to allDiseases. The
 * load-more footer and the result list's item clicks reuse the paging state and the parent
 * activity's right-hand pane.
 */
package com.garberia.medixpubhd.diagnose.ui;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.garberia.medixpubhd.diagnose.MXDiagnoseSearchActivity;
import com.garberia.medixpubhd.diagnose.adapter.MXDiseaseListAdapter;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseWS_Util;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.util.CheckNetwork;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ETTextWatcher;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyInputMethodUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.VirtualData;
import com.garberia.medixpubhd.util.XunFeiVoiceUtil;
import com.garberia.medixpubhd.util.entity.CommonListItem;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MXSearchActivity  extends MyActivity {
	
	private ImageButton     talk_ibtn;
	private EditText        search_et;
	private ImageView       clean_iv;
	private Button          submit_btn;
	private LinearLayout    cancel_ll;
	
	private LinearLayout    layout;
	private TextView        tv_no_record_text;
	private LinearLayout    history_tv_no_record, search_tv_no_record;
	private ImageView       tv_no_record_img;
	private LinearLayout    historty_ll,search_ll,prompt_tv_ll;
	private View            include_lv_history;
	private View            include_lv_search;
	private ListView        history_lv;
	private static View     footerView;
	private ListView        search_lv;
	private Handler         handler;
	private ProgressBar     mProgressBar;
	
	private Activity        activity    =this;
	
	private List<Disease>   allDiseases;
	/**
	 * page starts at SettingUtil.PAGE and goes up by one on each load-more of the same word; total
	 * is the page count derived from the reply's total_number.
	 */
	private int       	    total_number,total,page =SettingUtil.PAGE,row =SettingUtil.ROW;
	/**
	 * name is the word of the request being started; tempName is set on the worker thread once a
	 * reply for a word has returned, so load-more can tell if the box text changed since then.
	 */
	private String  		name,tempName;
	private int 			tempTotal,tempPage;
	private TextWatcher     textWatcher;
	
	private RecognizerDialog  isrDialog;// -----------------科大讯飞语音识别 Dialog------------------
	private List<CommonListItem> history_words;
	private MXDiseaseListAdapter adapter;
	/**
	 * Position of the disease currently opened from the result list, or -1 when none is open; a
	 * repeated click on that position is ignored.
	 */
	private int    tempPisition =-1;

	/**
	 * The order matters: handler must exist before initFooter passes it to the footer, and getData
	 * must fill history_words before loadView binds the history list.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.my_search);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		initTitlebar();

		getData();
		initHandle();
		initFooter();
		loadView();
	}
	public void initFooter(){
		int itemHeightDip =45;
		//-----------------------------加载更多--------------------------------------
		 footerView =ListViewUtility.getLoadMoreView(itemHeightDip,activity,handler,new Runnable() {
			public void run() {
				name =getSearch_et_str();
				if(tempName.equals(name)){
					page++;
					getWSData(name,row,page);
					((TextView) footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
				}else{
					page =1;
					allDiseases =new ArrayList<Disease>();
					tempPisition =-1;
					getWSData(name,row,page);
					((TextView) footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
				}
			}
		});
		 //------------------------------------------------------------------------
	}
	/**
	 * Loads every history word, ordered by UpdatedDate, into history_words before the history list
	 * is built.
	 */
	private void getData(){
		//获取数据库里面的所有数据；
		MXDiagnose_DBHelper dbHelper =MXDiagnose_DBHelper.getInstance(activity);
		Cursor cursor = dbHelper.findToTableAndOrderBy("MX_Diagnose_History_Search", "UpdatedDate", true);
		history_words =getHistoryWordFromDB(cursor);
	}
	 
	private void initHandle() {
		handler =new Handler(){
			// Runs on the main thread; both messages come from helpers that may run elsewhere, and
			// the list views are only touched here.
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Message 3 carries a history cursor filtered by the current text;
					// getHistoryWordFromDB reads and closes it, and the list height is measured
					// again because the row count changed.
					case 3:
						Cursor cursor =(Cursor) msg.obj;
						if(cursor!=null){
							history_lv.setVisibility(View.VISIBLE);
							
							List<CommonListItem> list =getHistoryWordFromDB(cursor);
							history_words =list;
							VirtualData.VirtualDataAdapter adapter = (VirtualData.VirtualDataAdapter) history_lv.getAdapter();
							adapter.setList(history_words);
							ListViewUtility.setListViewHeightBasedOnChildren(history_lv);
							adapter.notifyDataSetChanged();
						}
						break;
				    // Message 5 carries the raw reply string. A null or empty string, a parse
				    // failure (null list) or an empty list all show the "no record" prompt; that
				    // prompt only appears if allDiseases is still empty, so a later empty page
				    // leaves earlier results on screen.
				    case 5: // 成功获取data列表
				    	mProgressBar.setVisibility(View.GONE);
				    	String resultStr =(String) msg.obj;
				    	if(!DataCheckUtil.isNull(resultStr)){
				    		Log.v("test", "_handleMessage1:");
				    		System.out.println("resultStr:"+resultStr);
				    		List<Disease> tempAllDiseases = callback_GetDiseasesByNameFromWS(resultStr);
				    		if(tempAllDiseases !=null){
				    			if(tempAllDiseases.size()==0){
				    				Log.v("test", "_handleMessage2:");
									isExistsSearchRecord(R.string.textview_prompt_searchrecord,R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
				    			}
								showView(tempAllDiseases);
							}else{
								Log.v("test", "_handleMessage3:");
								isExistsSearchRecord(R.string.textview_prompt_searchrecord,R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
							}
				    	}else{
				    		Log.v("test", "_handleMessage4:");
							isExistsSearchRecord(R.string.textview_prompt_searchrecord,R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
				    	}
				    	break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void initTitlebar() {
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		talk_ibtn =(ImageButton)findViewById(R.id.ibtn_talk_id);
		talk_ibtn.setOnTouchListener(new Search_titalBar_OnTouchListener());
		
		search_et =(EditText)findViewById(R.id.et_search_id);
		search_et.setHint("请输入搜索关键字");
		search_et.requestFocus();
		// Each text change queries the history table by the new word and hands the cursor to the
		// handler as message 3, so the history list follows the box as the user types.
		textWatcher =new ETTextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				   String Word = s.toString();
				   MXDiagnose_DBHelper dbHelper =MXDiagnose_DBHelper.getInstance(activity);
				   Cursor cursor =dbHelper.findToTableWhere("MX_Diagnose_History_Search", 
		    		        new String[]{"Word"}, new String[]{Word}, "UpdatedDate", true,true);
				   MyHandlerUtil.sendMsg(3, handler,cursor);
			       super.onTextChanged(s, start, before, count);
			}};
		search_et.addTextChangedListener(textWatcher);
		clean_iv =(ImageView) findViewById(R.id.iv_clean_id);
		clean_iv.setOnTouchListener(new Search_titalBar_OnTouchListener());
		submit_btn =(Button) findViewById(R.id.btn_submit_id);
		submit_btn.setText(R.string.common_btn_ensure);
		submit_btn.setBackgroundResource(R.drawable.btn_bg_sl);
		submit_btn.setOnTouchListener(new Search_titalBar_OnTouchListener());
		cancel_ll =(LinearLayout) findViewById(R.id.ll_cancel_id);
		cancel_ll.setVisibility(View.VISIBLE);
		
		// The voice dialog is bound to search_et, so recognised text lands in the box and triggers
		// the same text watcher.
		isrDialog = XunFeiVoiceUtil.getXunFeiDialog(activity,search_et);
	}
	
	class Search_titalBar_OnTouchListener implements View.OnTouchListener {
		/**
		 * Acts only on ACTION_DOWN and returns false, so the touch is not consumed and the views
		 * keep their own handling.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				String word = null;
				switch (v.getId()) {
				// Clearing the text also fires the watcher, which reloads the full history for an
				// empty word.
				case R.id.iv_clean_id:
					search_et.setText("");
					showHistory_lv();
					break;			
				case R.id.ibtn_talk_id:
					isrDialog.show();
					break;			
				// A non-empty word is stored once: if a row for it exists, only that row is
				// updated so it sorts as recent; otherwise a new row is inserted. A null cursor is
				// treated as "not found".
				case R.id.btn_submit_id:
					word = getSearch_et_str();
					if (!DataCheckUtil.isNull(word)) {
						MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper.getInstance(activity);
						Cursor cursor = dbHelper.findToTableWhere("MX_Diagnose_History_Search",
								new String[] { "Word" }, new String[] { word }, "UpdatedDate",false, true);
						if (cursor != null) {
							if (cursor.getCount() > 0) {
								if (cursor.moveToFirst()) {
									dbHelper.update("MX_Diagnose_History_Search", cursor.getInt(cursor.getColumnIndexOrThrow("_id")));// 更新数据库里面这个编号的Updated,保留.
								}
							} else {
								dbHelper.addDataToDB("MX_Diagnose_History_Search",new String[] { "Word" }, new String[] { word });
							}
							cursor.close();
						} else {
							dbHelper.addDataToDB("MX_Diagnose_History_Search", new String[] { "Word" },new String[] { word });
						}
						showSearch_lv();
					} else {
						DataCheckUtil.showToast(R.string.searchWord, activity);
					}
					// The watcher is called by hand so the history list is queried again after the
					// insert or update; word comes from getText().toString(), so it is not null
					// here.
					textWatcher.onTextChanged(word, 0, 0, word.length());
					break;
				}
			}
			return false;
		}
	};

   private void loadView(){	
	   
	    mProgressBar =(ProgressBar) findViewById(R.id.progressBar);	
		layout =(LinearLayout) findViewById(R.id.searchlayout);
		LinearLayout.LayoutParams leftLinearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
	    // Width is a third of the screen after a 50 dip strip, plus that strip: with displayWidth
	    // 1280 and DIPTOPX 2, (1280 - 100) / 3 = 393 by integer division, plus 100 gives 493.
	    leftLinearParams.width =((MenuActivity.displayWidth -50*MenuActivity.DIPTOPX)/3)+50*MenuActivity.DIPTOPX ;
	    leftLinearParams.height =MenuActivity.displayHeight+80 ;
	
		historty_ll =(LinearLayout) findViewById(R.id.ll_historty);
		search_ll =(LinearLayout) findViewById(R.id.ll_search);
		prompt_tv_ll =(LinearLayout) findViewById(R.id.ll_tv_prompt);
		include_lv_search =findViewById(R.id.include_lv_search);
		search_lv =(ListView) include_lv_search.findViewById(R.id.lv);
		
	   //-------------------加载历史纪录---------------------------------------------------------------
		  include_lv_history =findViewById(R.id.include_lv_history);
		  history_lv =(ListView) include_lv_history.findViewById(R.id.lv);
		  VirtualData.getVirtualDataToListView(this,history_lv,history_words);
		  ListViewUtility.setListViewHeightBasedOnChildren(history_lv);
		  
		  // With no history, the history list is hidden and the "latest search" prompt is shown
		  // instead.
		  if(history_words.size() <=0){
			isExistsHistoryRecord(R.string.textview_prompt_latelysearch,R.string.textview_prompt_latelysearch);
			history_lv.setVisibility(View.GONE);
		  }
		  

		
			//点击历史纪录里面的名称直接显示搜索的列表.
			history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Setting the text fires the watcher; the cursor is moved to the end, then the
				// search for this word starts at page 1.
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
					 String word =history_words.get(position).getItemWord();
					 search_et.setText(word);
				 	 search_et.setSelection(word.length());
					 showSearch_lv();
				}
			});
			
			history_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				// Returns false, so the long press is not reported as consumed.
				public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
					CustomDialog dialog =getDeleteDialog(parent,position);
					dialog.show();
					return false;
				}
			});

	}
	
	/**
	 * The dialog is built on the parent activity, so this screen must run inside a parent.
	 */
	public CustomDialog getDeleteDialog(final AdapterView<?> parent,final int position){
		CustomDialog.Builder builder = new CustomDialog.Builder(activity.getParent());
		builder.setMessage("是否确认删除？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// Deletes the history row by its _id, then sets the same text again so the watcher
			// re-queries the table and the deleted word drops out of the list.
			public void onClick(DialogInterface dialog, final int which) {
				MXDiagnose_DBHelper dbHelper =MXDiagnose_DBHelper.getInstance(activity);
				dbHelper.deleteDataToDB("MX_Diagnose_History_Search",false,history_words.get(position).get_id());
				String word =getSearch_et_str();
				search_et.setText(word);
			 	search_et.setSelection(word.length());
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		return builder.create();
	}
	
	//搜索内容为空时显示的列表
	private void showHistory_lv(){
		// Going back to history clears the opened position, so any result may be opened again
		// after a new search.
		tempPisition =-1;
		historty_ll.setVisibility(View.VISIBLE);
		search_ll.setVisibility(View.GONE);
	}
	//搜索内容不为空时显示的列表
	private void showSearch_lv(){
		historty_ll.setVisibility(View.GONE);
		// The history list itself is hidden as well as its container; message 3 makes it visible
		// again on the next text change.
		history_lv.setVisibility(View.GONE);
		search_ll.setVisibility(View.VISIBLE);
		searchDiseaseByDiseaseName();
	}
	
	/**
	 * 通过疾病名称查找疾病，从第一页开始加载；
	 */
	public void searchDiseaseByDiseaseName() {
        // Resets paging to a fresh first page: new empty list, no opened item, page back to
        // SettingUtil.PAGE.
        name =getSearch_et_str();
		allDiseases =new ArrayList<Disease>();
		tempPisition =-1;
		page =SettingUtil.PAGE;
		// The "no record" panels are only looked up by the isExists methods, so they stay null
		// until a prompt has been shown once.
		if(history_tv_no_record !=null){
			history_tv_no_record.setVisibility(View.GONE);
		}
		if(search_tv_no_record !=null){
			search_tv_no_record.setVisibility(View.GONE);
		}
		getWSData(name,row,page);
	}
	public String getSearch_et_str(){
		return  search_et.getText().toString();
	}
	
	/*
	 * 搜索历史纪录
	 */
	public List<CommonListItem> getHistoryWordFromDB(Cursor cursor){
		// Also replaces the history_words field as a side effect. A null cursor yields an empty
		// list; otherwise every row becomes an item holding its _id and Word, and the cursor is
		// closed.
		history_words =new ArrayList<CommonListItem>();
		if(cursor !=null){
			while(cursor.moveToNext()){
			   CommonListItem historySearch =new CommonListItem();
			   historySearch.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			   historySearch.setItemWord(cursor.getString(cursor.getColumnIndexOrThrow("Word")));
			   history_words.add(historySearch);
			}
		  cursor.close();
		}
		return history_words;
	}
	
	private void showView(List<Disease> diseases){
		if(diseases ==null){
			Log.v("test", "_showView1:");
			isExistsSearchRecord(R.string.textview_prompt_searchrecord,R.string.textview_prompt_rechoose,R.drawable.icon_nodata);
		}else{
			// New rows are appended, so each loaded page extends the list shown so far.
			allDiseases.addAll(diseases);
			adapter =getDoAdapter(activity, adapter, search_lv, allDiseases, footerView, total, page);
	    	adapter.setLists(allDiseases);
        	adapter.notifyDataSetChanged();
        	// The listener is set again on every page. A click opens the disease in the parent
        	// MXDiagnoseSearchActivity's right pane, but only with a network; without one
        	// tempPisition is unchanged, so the same item can be tried again.
        	search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if(position !=tempPisition){
						Intent intent =new Intent(activity,MXDiseaseActivity.class);
						intent.putExtra("_id",allDiseases.get(position).get_id());
						intent.putExtra("tag",1);
					    if(CheckNetwork.checkNetwork(activity)){
					    	tempPisition =position;
					    	adapter.initMap(allDiseases,position);
					    	MXDiagnoseSearchActivity mActivity =(MXDiagnoseSearchActivity)activity.getParent();
					    	mActivity.showRightContentActivity(intent);
					    }
					}
				}
			});
        	search_ll.setVisibility(View.VISIBLE);
        	search_lv.setVisibility(View.VISIBLE);
		}
	}
	
	public static MXDiseaseListAdapter getDoAdapter(Context context,MXDiseaseListAdapter adapter,ListView listView,List allList,View footerView,int total,int page){
		// The first call creates the adapter and attaches the footer; later calls reuse it. Both
		// paths recompute the static isLoadFooter flag from total and page.
		if (adapter == null) {
			adapter =new MXDiseaseListAdapter(context,allList);
			ListViewUtility.hasFooterViewListView(adapter,listView,footerView);
			MXDiseaseListAdapter.isLoadFooter =ListViewUtility.isLoadFooter(listView,footerView,total,page);
		} else {
			MXDiseaseListAdapter.isLoadFooter=ListViewUtility.isLoadFooter(listView,footerView,total,page);
			adapter.setLists(allList);
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}
	/**
	 * 搜索WS数据；
	 */
	private void getWSData(final String name,final int row,final int page){
		// Hides the keyboard first. Without a network no request is made and the "no network"
		// prompt is shown instead.
		MyInputMethodUtil.hideInputMethod(activity);
		if (CheckNetwork.checkNetwork3(activity)) {
			mProgressBar.setVisibility(View.VISIBLE);
			    MyThread.startNewThread(new Runnable() {
				    public void run() {
					// The call runs on a worker thread; name, row and page are final copies, so a
					// later page change does not alter this request.
					String resultStr= DiagnoseWS_Util.GetDiseasesByNameFromWS(name,row,page);
					// tempName is written only after the reply arrives, from the worker thread.
					tempName =name;
					MyHandlerUtil.sendMsg(5, handler, resultStr);
				  }
			  });
		} else {
			isExistsSearchRecord(R.string.textview_prompt_nonet,R.string.textview_prompt_nonet_todo,R.drawable.icon_nonet);
		}
	}
	
	/**
	 * 加载“通过疾病名称查找疾病”的信息
	 * @param resultStr
	 */
	public List<Disease> callback_GetDiseasesByNameFromWS(String resultStr) {
		JSONObject jsonDiseases = null;
		List<Disease> diseases =null; 
		try {
			jsonDiseases = new JSONObject(resultStr);
			// JSONObject.get throws when a key is missing, so a reply lacking ret, msg or err_code
			// ends in the catch and returns null.
			jsonDiseases.get("ret");
			jsonDiseases.get("msg");
			jsonDiseases.get("err_code");
			if (jsonDiseases.has("data")){
				JSONObject data = jsonDiseases.getJSONObject("data");	
				 diseases =DiagnoseWS_Util.getDiseaseList(data);
				// total is derived from total_number and the page size row by
				// ListViewUtility.getTotal and feeds the footer decision in getDoAdapter.
				if(data.has("total_number")){
					 total_number =data.getInt("total_number");
					 total=ListViewUtility.getTotal(total_number, row);
				 }
			}
		}catch (Exception e) {
			Log.e("test", "callback_GetDiseasesBySymptoms_e.getMessage():"+ e.getMessage());
		}
		return diseases;
	}
	
	// 是否移除footerView
	public boolean removeListViewFooter(boolean isLoadFooter, int footerViewsCount) {
		// With at least one footer attached, removes footerView and returns false; otherwise
		// returns the flag it was given.
		if (footerViewsCount > 0){
			search_lv.removeFooterView(footerView);
			isLoadFooter = false;
		}
		return isLoadFooter;
	}
	
	
	public void isExistsHistoryRecord(int textTitle,int textContent){
		Log.e("test", "allRecord_BPs.size():"+history_words.size());
		 // The views are looked up inside the history include, so they are not the ones the search
		 // include uses.
		 history_tv_no_record =(LinearLayout) include_lv_history.findViewById(R.id.tv_no_record);
		  tv_no_record_text =(TextView) include_lv_history.findViewById(R.id.tv_no_record_text);
	      tv_no_record_img =(ImageView) include_lv_history.findViewById(R.id.tv_no_record_img);
		tv_no_record_text.setText(textTitle);
		// The prompt panel is shown only when history_words is empty and is hidden otherwise.
		if (history_words.size() == 0) {
			historty_ll.setVisibility(View.VISIBLE);
			history_tv_no_record.setVisibility(View.VISIBLE);
		}else{
			history_tv_no_record.setVisibility(View.GONE);
		}
	}
	public void isExistsSearchRecord(int textTitle,int textContent,int iconShow){
		Log.e("test", "isExistsSearchRecord_this.allDiseases.size():"+allDiseases.size());
		// These views belong to the search include; tv_no_record_text and tv_no_record_img are
		// shared fields, so the last call decides which include they point to.
		search_tv_no_record =(LinearLayout) include_lv_search.findViewById(R.id.tv_no_record);
		 tv_no_record_text =(TextView) include_lv_search.findViewById(R.id.tv_no_record_text);
	     tv_no_record_img =(ImageView) include_lv_search.findViewById(R.id.tv_no_record_img);
	     tv_no_record_img.setBackgroundResource(iconShow);
		 tv_no_record_text.setText(textTitle);
		// The prompt replaces the result list only while no disease has been loaded; with results
		// present it is hidden and the list stays.
		if (allDiseases.size() == 0) {
			search_ll.setVisibility(View.VISIBLE);
			search_tv_no_record.setVisibility(View.VISIBLE);
			search_lv.setVisibility(View.GONE);
		}else{
			search_tv_no_record.setVisibility(View.GONE);
		}
	}

}
