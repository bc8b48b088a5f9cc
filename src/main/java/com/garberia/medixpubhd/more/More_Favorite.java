/*
 * Shows the user's two kinds of saved favorites, diagnosis entries and consultation questions, as
 * two switchable paged lists. A tab change or resume resets paging and starts a background query
 * for one table. The query sends its cursor to the shared handler, which turns the rows into
 * items, appends them to the kept list and creates or refreshes that list's adapter. Long-press
 * deletes a row and reloads from page one. A tap opens the item in the parent activity's
 * right-hand pane, and a what-2 message posted through config clears the selection and reloads the
 * current tab.
 */
package com.garberia.medixpubhd.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.AskInfoActivity;
import com.garberia.medixpubhd.ask.adapter.AskQuestionAdapter;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.ask.service.QuestionFavoriteService;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseActivity;
import com.garberia.medixpubhd.more.adapter.DiagnoseFavoriteAdapter;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.dao.DBSetData;
import com.garberia.medixpubhd.util.entity.CommonListItem;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * More_Favorite 收藏--诊断收藏与问诊收藏
 * 
 *
 */
public class More_Favorite extends MyActivity{
	
		private LinearLayout diagnose_tv_no_record;
		private ListView diagnoseListView;
		private List<CommonListItem> allListItems;
		/**
		 * Total page count of the diagnosis favorites, worked out on the loader thread and read
		 * when the adapter decides whether the load-more footer is needed.
		 */
		private static int diagnose_total; // 分页总数
		private ImageView iv_line_dividing;
		private LinearLayout ask_tv_no_record;
		private ListView askListView;
		private AskQuestionAdapter askQuestionAdapter;
		private List<QuestionDTO> allDtos;
		private static int ask_total; // 分页总数
		private RadioGroup rg_favorite;
		private RadioButton rb_favorite_diagnose;
		private RadioButton rb_favorite_ask;
		private Handler handler;
		private DiagnoseFavoriteAdapter diagnoseFavoriteAdapter;
		/**
		 * Message codes for the handler: 0 carries a diagnosis cursor and 1 a question cursor,
		 * while 2 (not named) asks for a full reload.
		 */
		private final static int DIAGNOSE = 0;	
		private final static int ASK = DIAGNOSE+1;
		private Activity activity = this;
		/**
		 * Raw row count of the diagnosis favorites table, from which the page total is derived.
		 */
		private static int diagnose_total_number;
		private static int ask_total_number;
		private ImageView ask_tv_no_record_img;
		private TextView ask_tv_no_record_text;
		private ImageView diagnose_tv_no_record_img;
		private TextView diagnose_tv_no_record_text;
		/**
		 * Radio button id of the tab last loaded, or -1 when none, so re-checking the same tab
		 * does not reload it.
		 */
		private int tempCheckedId=-1;
		private static View diagnose_footerView;
		private static View ask_footerView;
		/**
		 * List positions last opened from the diagnosis list (1) and the question list (2), or -1
		 * when none, so tapping the same row twice opens it once.
		 */
		private int tempPisition1=-1;
		private int tempPisition2=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_more_favorite);
		// The handler must exist before initFooter, which passes it to the footer views, and no
		// data is fetched here: the first load happens in onResume.
		init();
		initTitlebar();
		initHandler();
		initFooter();
		this.loadView();
	}
	
	private void initFooter(){
		int height=45;
		// Each footer asks for the next page of its own list, so page moves 1, 2, 3 as the user
		// taps; the new rows are appended to the kept list by the handler.
		diagnose_footerView = ListViewUtility.getLoadMoreView(height,activity, handler,
				new Runnable() {
					@Override
					public void run() {
						// 加载listview 的长度
						page += 1;
						getDiagnoseFavoriteData(page, rows); // 分页查询
						((TextView)diagnose_footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
					}
				},R.drawable.listitem_middle_bg_buttomline);
		ask_footerView = ListViewUtility.getLoadMoreView(height,activity, handler,
				new Runnable() {
					@Override
					public void run() {
						// 加载listview 的长度
						page += 1;
						getAskFavoriteData(page, rows); // 分页查询
						((TextView)ask_footerView.findViewById(R.id.loadMoreButton)).setText(R.string.tv_prompt_loadmore);
					}
				},R.drawable.listitem_middle_bg_buttomline);
	}
	/**
	 * 初始化,给全局变量赋值
	 */
	private void init() {
		// Resets to the first page and fresh empty lists; later callers then fetch page one again,
		// and the adapter gets the new list via setList.
		page = 1;
		tempPisition1=-1;//列表重新加载，点击位置置为无
		tempPisition2=-1;
		allListItems = new ArrayList<CommonListItem>();
		allDtos = new ArrayList<QuestionDTO>();
		
	}
	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		// Runs on the main thread; the loader threads only hand over cursors, so all list and view
		// changes happen here.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DIAGNOSE:
					Cursor cursor = (Cursor) msg.obj;
					// An empty cursor leaves the accumulated list untouched and shows the empty
					// prompt, hiding the other tab's prompt so only one is visible.
					if(MXDiagnose_DBHelper.isExistData(cursor)){
						List<CommonListItem> listItems = new ArrayList<CommonListItem>();
						while (cursor.moveToNext()) {
							// 注意,这里select出来的Cursor必须要有一个"_id"的字段,且其中一定要有个映射为"_id"
							// 否则Adapter无法绑定 Cannot perform this operation because the
							// ContentProvider returned a null
							CommonListItem listItem = new CommonListItem();
							listItem.set_id(cursor.getInt(cursor
									.getColumnIndex("_id")));
							listItem.setItemWord(cursor.getString(cursor
									.getColumnIndex("Name")));
							listItems.add(listItem);
						}
						Log.v("test", "_case DIAGNOSE:");
						// Appends this page to allListItems and updates the adapter and
						// empty-state views.
						showDiagnoseFavoriteView(listItems);
					}else{
						hideContentView(diagnoseListView, diagnose_tv_no_record);
						ask_tv_no_record.setVisibility(View.GONE);
					}
					// The cursor is closed here because the loader thread gives up ownership when
					// it sends it.
					if(null!=cursor)cursor.close();
					break;
				case ASK:
					Cursor askcursor = (Cursor) msg.obj;
					if(MXDiagnose_DBHelper.isExistData(askcursor)){
						List<QuestionDTO> listItems = new ArrayList<QuestionDTO>();
						while (askcursor.moveToNext()) {
							// 注意,这里select出来的Cursor必须要有一个"_id"的字段,且其中一定要有个映射为"_id"
							// 否则Adapter无法绑定 Cannot perform this operation because the
							// ContentProvider returned a null
							QuestionDTO dto = QuestionFavoriteService.getSingleQuestionDTOFromDB(askcursor);
							listItems.add(dto);
						}
						showAskFavoriteView(listItems);
					}else{
						hideContentView(askListView, ask_tv_no_record);
						diagnose_tv_no_record.setVisibility(View.GONE);
					}
					if(null!=askcursor)askcursor.close();
					break;
				// Sent from outside through config after a favorite's detail closes; it drops the
				// tab and row selection and reloads page one of the checked tab.
				case 2:
					//收藏项点击后返回，需要此时Map中的位置置为无。
					Log.e("test", "bbbbbbbbbbbbbbbbbbbbbbbbbb");
					tempCheckedId=-1;
					tempPisition1=-1;
					tempPisition2=-1;
					init();
					doOnclick(rg_favorite.getCheckedRadioButtonId());
					if(null!=diagnoseFavoriteAdapter)diagnoseFavoriteAdapter.initMap(allListItems, -1);
					if(null!=askQuestionAdapter)askQuestionAdapter.initMap(allDtos, -1);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Registers the handler so other screens can post the reload message (what 2).
		config.setAskFavoriteListHandler(handler);
	}

	/**
	 * Appends one page of rows, then rewires both listeners each time so the click listener holds
	 * the current adapter.
	 */
	private void showDiagnoseFavoriteView(List<CommonListItem> listItems) {
		//检查是否有数据
		allListItems.addAll(listItems);
		// 第一次加载时创建适配器，点击加载更多时只更新适配器的数据
		diagnoseFavoriteAdapter = getDoDiagnoseAdapter(activity,
				diagnoseFavoriteAdapter, diagnoseListView,
				allListItems, diagnose_footerView,
				diagnose_total, page);
		diagnoseListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 删除该条记录数据
						Dialog dialog = getDiagnoseDeleteDialog(parent,
								position);
						dialog.show();
						return true;
					}
				});
		diagnoseListView
				.setOnItemClickListener(new DiagnoseOnItemClickListener(diagnoseFavoriteAdapter));
		// With an empty combined list the prompt stays shown and the list is hidden.
		if (isExistsData(allListItems)) {
			showContentView(diagnoseListView, diagnose_tv_no_record);
			ask_tv_no_record.setVisibility(View.GONE);
		}else{
			hideContentView(diagnoseListView, diagnose_tv_no_record);
		}
	}

	private void showAskFavoriteView(List<QuestionDTO> listItems) {
		//检查是否有数据
		allDtos.addAll(listItems);
		// 第一次加载时创建适配器，点击加载更多时只更新适配器的数据
		askQuestionAdapter =getDoAskAdapter(activity,
				askQuestionAdapter, askListView,
				allDtos, ask_footerView,
				ask_total, page);
		askListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 删除该条记录数据
						Dialog dialog = getAskDeleteDialog(parent,
								position);
						dialog.show();
						return true;
					}
				});
		askListView
				.setOnItemClickListener(new AskOnItemClickListener());
		if (isExistsData(allDtos)) {
			showContentView(askListView, ask_tv_no_record);
			diagnose_tv_no_record.setVisibility(View.GONE);
		}else{
			hideContentView(askListView, ask_tv_no_record);
		}
	}
	
 /**
  * Creates the adapter on the first page, attaching the footer to the list, and on later pages
  * swaps in the grown list and notifies; the footer flag is set on the adapter class, not the
  * instance, and the caller must keep the returned adapter.
  */
 public static DiagnoseFavoriteAdapter getDoDiagnoseAdapter(Context context,
			DiagnoseFavoriteAdapter diagnoseFavoriteAdapter, ListView listView,
			List allList, View footerView, int total, int page) {
			if (diagnoseFavoriteAdapter == null) {
				diagnoseFavoriteAdapter = new DiagnoseFavoriteAdapter(context,// 所要设置的适配器
						allList);
				// listView有footerView
				ListViewUtility.hasFooterViewListView(diagnoseFavoriteAdapter,
						listView, footerView);
				// 是否要加载listView底部的其余内容
				DiagnoseFavoriteAdapter.isLoadFooter = ListViewUtility
						.isLoadFooter(listView, footerView, total, page);
			} else {
				// listView有footerView
				DiagnoseFavoriteAdapter.isLoadFooter = ListViewUtility
						.isLoadFooter(listView, footerView, total, page);
				diagnoseFavoriteAdapter.setList(allList);
				diagnoseFavoriteAdapter.notifyDataSetChanged();
			}
			return diagnoseFavoriteAdapter;
		}
	
 /**
  * Same create-or-refresh path as the diagnosis adapter, for the question list.
  */
 public static AskQuestionAdapter getDoAskAdapter(Context context,
		 AskQuestionAdapter adapter, ListView listView,
			List allList, View footerView, int total, int page) {
			if (adapter == null) {
				adapter = new AskQuestionAdapter(context,// 所要设置的适配器
						allList);
				// listView有footerView
				ListViewUtility.hasFooterViewListView(adapter,
						listView, footerView);
				// 是否要加载listView底部的其余内容
				AskQuestionAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView,
						total, page);
			} else {
				// listView有footerView
				AskQuestionAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView,
						total, page);
				adapter.setLists(allList);
				adapter.notifyDataSetChanged();
			}
			return adapter;
	}
	
	/**
	 * 加载View
	 */
	private void loadView() {
			diagnoseListView = (ListView)getIncludeDiagnoseView().findViewById(R.id.lv);
			askListView = (ListView)getIncludeAskView().findViewById(R.id.lv);
			ask_tv_no_record = (LinearLayout)getIncludeAskView().findViewById(R.id.tv_no_record);
			diagnose_tv_no_record = (LinearLayout)getIncludeDiagnoseView().findViewById(R.id.tv_no_record);
			ask_tv_no_record_text = (TextView)getIncludeAskView().findViewById(R.id.tv_no_record_text);
			ask_tv_no_record_img = (ImageView)getIncludeAskView().findViewById(R.id.tv_no_record_img);
			diagnose_tv_no_record_text = (TextView)getIncludeDiagnoseView().findViewById(R.id.tv_no_record_text);
			diagnose_tv_no_record_img = (ImageView)getIncludeDiagnoseView().findViewById(R.id.tv_no_record_img);
			diagnose_tv_no_record_text.setText("暂无收藏记录");
			ask_tv_no_record_text.setText("暂无收藏记录");
			rg_favorite =(RadioGroup)findViewById(R.id.rg_favorite);
			rb_favorite_diagnose = (RadioButton)findViewById(R.id.rb_favorite_diagnose);
			rb_favorite_ask = (RadioButton)findViewById(R.id.rb_favorite_ask);
			// Reloads when no tab was loaded yet (-1) or a different tab is checked; checking the
			// already loaded tab does nothing.
			rg_favorite.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					Log.e("test", "bbbbbbbbbbbbbbbbbbbbbbbbbb tempCheckedId："+tempCheckedId);
					if(tempCheckedId==-1){
						doOnclick(checkedId);
					}else{
						if(tempCheckedId!=checkedId){
							doOnclick(checkedId);
						}
					}
				}
			}
			);
		}
	/**
	 * Records the tab, resets paging and shows only that tab's include view before fetching page
	 * one; an id that matches neither tab only resets the state.
	 */
	public void doOnclick(int currentTag){
		tempCheckedId=currentTag;
		init();
		switch (currentTag) {
		case R.id.rb_favorite_diagnose:
			getIncludeAskView().setVisibility(View.GONE);
			getIncludeDiagnoseView().setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)diagnoseListView.getLayoutParams();
			// Gives the diagnosis list a 10 dp top margin, converted to pixels for this screen.
			params.setMargins(0, PixelConvertUtil.dip2px(activity, 10f), 0, 0);
			showDiagnoseLv();
			getDiagnoseFavoriteData(page, rows);
			break;
		case R.id.rb_favorite_ask:
			getIncludeDiagnoseView().setVisibility(View.GONE);
			getIncludeAskView().setVisibility(View.VISIBLE);
			showAskLv();
			getAskFavoriteData(page, rows);
			break;
		default:
			break;
		}
	}
	public View getIncludeAskView(){
		return findViewById(R.id.ask_lv);
	}
	public View getIncludeDiagnoseView(){
		return findViewById(R.id.diagnose_lv);
	}
	/**
	 * 显示诊断收藏listView，隐藏问诊收藏listView
	 */
	public void showDiagnoseLv() {
		rg_favorite.setBackgroundResource(R.drawable.line_divide_left_angled);
		rb_favorite_diagnose.setTextColor(Color.BLACK);
		rb_favorite_ask.setTextColor(Color.GRAY);
		askListView.setVisibility(View.GONE);
		diagnoseListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示问诊收藏listView，隐藏诊断收藏listView
	 */
	private void showAskLv() {
		rg_favorite.setBackgroundResource(R.drawable.line_divide_right_angled);
		rb_favorite_ask.setTextColor(Color.BLACK);
		rb_favorite_diagnose.setTextColor(Color.GRAY);
		diagnoseListView.setVisibility(View.GONE);
		askListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The page and rows parameters hide the inherited fields of the same name, so the loader uses
	 * the values passed in.
	 */
	private void getDiagnoseFavoriteData(int page, int rows) {
		Log.v("test", "_getDiagnoseFavoriteData:");
		MyThread.startNewThread(new Runnable() {

			@Override
			public void run() {
				MXDiagnose_DBHelper db = MXDiagnose_DBHelper.getInstance(activity);
				// Reads one page of the diagnosis favorites table ordered by UpdatedDate, then
				// counts all rows to work out the page total before handing the cursor to the
				// handler.
				Cursor cursor = db.findByPageNotLike("MX_Diagnose_Favority",
						"UpdatedDate", false, page, rows);
				diagnose_total_number = db
						.findCountNotLike("MX_Diagnose_Favority", null, null);
				diagnose_total = ListViewUtility.getTotal(
						diagnose_total_number, rows);
				
				MyHandlerUtil.sendMsg(DIAGNOSE, handler, cursor);
			
			}
	});
	}
	/**
	 * 获取问诊收藏数据
	 */
	private void getAskFavoriteData(int page,int rows) {
	// 从数据库加载问诊收藏数据
	MyThread.startNewThread(new Runnable() {
			
		@Override
		public void run() {
			QuestionFavoriteService db = QuestionFavoriteService
					.getInstance(activity);
			String[] orderBy = DBSetData.TABLE_BASECOLUMNNAMES;
			// Reads one page of question favorites ordered by the base column names, then counts
			// rows and works out the page total as the diagnosis loader does.
			Cursor cursor = db.findByPageNotLike(null,
					null, orderBy, false, page, rows);
			
			ask_total_number = db.findCountNotLike(null, null);
			ask_total = ListViewUtility.getTotal(ask_total_number, rows);

			MyHandlerUtil.sendMsg(ASK, handler, cursor);

		}
	});
}
	/**
	 * 初始化TopBar
	 */
	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity, "收藏");
	}
	/**
	 * Returns false for a null or empty list and true otherwise.
	 */
	public boolean isExistsData(List object){
		boolean flag=true;
		if(object==null){
			flag=false;
		}else if(object.size()==0){
			flag=false;
		}
		return flag;
	}
	/**
	 * Shows the list and hides its empty prompt; hideContentView does the reverse.
	 */
	public void showContentView( View contentView,View promptView) {
		promptView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}
	public void hideContentView(View contentView,View promptView) {
		contentView.setVisibility(View.GONE);
		promptView.setVisibility(View.VISIBLE);
	}
	public CustomDialog getDiagnoseDeleteDialog(final AdapterView<?> parent,final int position){
		// The dialog is built on the parent activity, because this screen is hosted inside another
		// activity.
		CustomDialog.Builder builder = new CustomDialog.Builder(activity.getParent());
		builder.setMessage("是否确认删除？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						MXDiagnose_DBHelper db = MXDiagnose_DBHelper.getInstance(activity);
						// The row id comes from allListItems at the pressed position, so the list
						// must still match what is displayed.
						db.deleteDataToDB("MX_Diagnose_Favority",false,allListItems.get(position).get_id());	/*在收藏项删除。*/					
						
						//删除收藏夹中的数据，使Map的数据是最新的。
						init();
						getDiagnoseFavoriteData(page, rows);
						dialog.cancel();
						// Clears the adapter's marked row, since positions shift after a delete.
						if(null!=diagnoseFavoriteAdapter)diagnoseFavoriteAdapter.initMap(allListItems, -1);
						
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
		return builder.create();
	
	}
	public CustomDialog getAskDeleteDialog(final AdapterView<?> parent,final int position){

		CustomDialog.Builder builder = new CustomDialog.Builder(activity.getParent());
		builder.setMessage("是否确认删除？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which){
					QuestionFavoriteService db = QuestionFavoriteService
							.getInstance(activity);
					// Deletes by the question's id, then reloads page one the same way as the
					// diagnosis delete.
					db.delete(allDtos.get(position)
							.getId());
					init();
					getAskFavoriteData(page, rows);
					
					dialog.cancel();
					if(null!=askQuestionAdapter)askQuestionAdapter.initMap(allDtos, -1);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		
		return builder.create();
}
	
	/**
	 * 拦截返回键，交由config处理，不结束当前Activity
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so this activity is not finished; config handles
		// the menu instead.
		if(keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键
		System.out.println("recordlistback");
		config.flushMYMenuFinish();
		return true;
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}

	protected void onResume() {
		super.onResume();
		// Reloads the checked tab on each resume, which also gives the first load after onCreate.
		doOnclick(rg_favorite.getCheckedRadioButtonId());
	}
	private final class DiagnoseOnItemClickListener implements AdapterView.OnItemClickListener{
		private DiagnoseFavoriteAdapter diagnoseFavoriteAdapter;

		public DiagnoseOnItemClickListener(DiagnoseFavoriteAdapter diagnoseFavoriteAdapter) {
			this.diagnoseFavoriteAdapter=diagnoseFavoriteAdapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// A repeated tap on the row already shown is ignored until a reload resets the
			// position to -1.
			if(position!=tempPisition1){
				Intent intent = new Intent(activity,MXDiseaseActivity.class);
				intent.putExtra("_id", allListItems.get(position).get_id()); /*数据库中的id*/
				// The extra tag 1 tells the detail screen it was opened from favorites.
				intent.putExtra("tag", 1);//表示从收藏点击的
				tempPisition1=position;
				diagnoseFavoriteAdapter.initMap(allListItems,position);
				// The parent must be MXFavoriteMainActivity, which shows the detail in its
				// right-hand pane; any other parent fails the cast.
				MXFavoriteMainActivity mActivity=(MXFavoriteMainActivity)activity.getParent();
				mActivity.showRightContentActivity(intent);
			}
		}
		
	}
	private final class AskOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position!=tempPisition2){
				Intent intent = new Intent(activity,
						AskInfoActivity.class);
				QuestionDTO dto = allDtos.get(position);
				// The whole question object goes into the intent, so QuestionDTO must be
				// Serializable or Parcelable.
				intent.putExtra("dto", dto);
				intent.putExtra("tag", 1);//表示从收藏点击的
				tempPisition2=position;
				// Uses the activity's current question adapter rather than one captured when the
				// listener was set.
				askQuestionAdapter.initMap(allDtos,position);
				MXFavoriteMainActivity mActivity=(MXFavoriteMainActivity)activity.getParent();
				mActivity.showRightContentActivity(intent);
			}
		}
		
	}
}
