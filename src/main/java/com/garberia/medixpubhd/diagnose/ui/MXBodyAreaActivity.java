/*
 * Body-model screen of the diagnosis feature. Its title bar buttons open two popups: a body-area
 * list on the right and a history list on the left. onCreate runs init (Config and the database
 * helper), then loadView, which builds both popups and routes every search control to
 * MXDiagnoseSearchActivity. Next it runs initTitlebar, which picks the right icon from
 * MyBodyModelView.isMale and binds the buttons, and finally it installs the static handler. In the
 * right popup, tapping a body area swaps page_one for page_two, which shows that area's symptoms;
 * dismissing the popup swaps them back. The handler and rightBtn are static, so they can be
 * reached through the class itself.
 */
package com.garberia.medixpubhd.diagnose.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.diagnose.MXDiagnoseSearchActivity;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseDB_Util;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.BodyArea;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.diagnose.myview.MyBodyModelView;
import com.garberia.medixpubhd.util.LayoutInflaterUtils;
import com.garberia.medixpubhd.util.PopupWindowUtils;
import com.garberia.medixpubhd.util.ProgressDialogUtil;
import com.garberia.medixpubhd.util.TitleBarUtil_byView;
import com.garberia.medixpubhd.util.VirtualData;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.entity.CommonListItem;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

/****
 * 说明：根据性别取不同的图片
 *
 */
public class MXBodyAreaActivity extends MyActivity {
	public static final int IMSYMPTOMLISTACTIVITY = 0;
	public static final int IMMYSYMPTOMLISTACTIVITY = 1;
	/**
	 * Replaced on each onCreate. Message 2 re-runs initTitlebar and message 3 closes the progress
	 * dialog.
	 */
	public static Handler handler;
	/**
	 * Assigned only in initTitlebar, so changeIconBySex throws NullPointerException if it is
	 * called before that has run.
	 */
	private static ImageButton rightBtn;
	
	private PopupWindow right_pw;
	private MXDiagnose_DBHelper dbHelper;
	private LinearLayout body_ll;
	private View include_lv;
	private ListView list_lv;
    private LinearLayout search_ll;
    private ImageButton talk_ibtn;
    private EditText search_et;
    private ImageView clean_iv,iv1,left_iv;

    private List<BodyArea> bodyAreas;
    private List<ChiefComplaint> chiefComplaints;
    /**
     * Size of whichever title button was tapped last. The left button's listener writes these
     * fields too.
     */
    private int rightBtn_width;
    private Button back_btn;
    private LinearLayout page_one;
	private LinearLayout page_two;
	 /**
	  * History popup, built in loadView and shown by the left title button.
	  */
	 private PopupWindow left_pw = null;
	
	private ViewFlipper vf;
    

	private Activity activity=this;
	private int rightBtn_height=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_diagnose_bodyarea);
		// Keeps the soft keyboard hidden on entry, since tapping the search field only opens the
		// search screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		
			
		loadView();
		
		initTitlebar(activity);
		
		
    	//初始化handler
    	initHandle();
    	
    	// Records this screen as 0 in MenuActivity's static whichActivity.
    	MenuActivity.whichActivity=0;
    	
	}
    
    private void initHandle() {
    	//handler
    	 handler = new Handler() {
    		@Override  
    		public void handleMessage(Message msg) {  
    			// Case 2 re-reads isMale to reset the icon and binds the listeners again. Case 3
    			// closes the progress dialog. Case 1 and unknown codes do nothing.
    			switch (msg.what) {  
    			case 1:			
    				break;
    			case 2://刷新界面
    				initTitlebar(activity);
    				break; 
    			case 3://关闭progressDialog
    				ProgressDialogUtil.close();
    				break;
    			default:  
    				break;  
    			}  
    			super.handleMessage(msg);  
    		}  
    	};  
    }

    
	private void init() {
		activity=this;
		// Casting the application context throws ClassCastException unless the application class
		// is Config.
		config = (Config) getApplicationContext();
		dbHelper = MXDiagnose_DBHelper.getInstance(activity); 
	}
	private void initTitlebar(final Activity activity) {
		rightBtn = (ImageButton) findViewById(R.id.rightBtn);
        
        // The _sl drawable variants are used here, while changeIconBySex uses the plain ones.
        if(MyBodyModelView.isMale){
        	rightBtn.setImageResource(R.drawable.titlebar_icon_malelist_sl);
        }else{
        	rightBtn.setImageResource(R.drawable.titlebar_icon_femalelist_sl);
        }
        //Listener
        rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//记录按钮的大小
				rightBtn_width = v.getWidth();
				// The size is read at click time because a view has its size only after layout.
				// The height becomes the negative vertical offset, so a 60 px tall button gives
				// -60.
				rightBtn_height = v.getHeight();
                PopupWindowUtils.showAsDropDownPopupWindow(v, right_pw, -350 , -rightBtn_height);
			}

		});
        
		ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录LeftBtn的大小
				rightBtn_width = v.getWidth();
				rightBtn_height = v.getHeight();
				// The x offset is the button's own width, so an 80 by 60 button gives offsets (80,
				// -60).
				PopupWindowUtils.showAsDropDownPopupWindow(v, left_pw, rightBtn_width, -rightBtn_height);
			}
		});

	}
	
	/**
	 * Shows the female list icon when isMale is true and the male one otherwise, the reverse of
	 * initTitlebar's choice.
	 */
	public static void changeIconBySex() {
		if(MyBodyModelView.isMale){
			rightBtn.setImageResource(R.drawable.titlebar_icon_femalelist);
		}else{
			rightBtn.setImageResource(R.drawable.titlebar_icon_malelist);
		}
		
	}
    
	private void loadView() {
		//大Body
		body_ll = (LinearLayout) findViewById(R.id.ll_body_id);
		include_lv = findViewById(R.id.include_lv);
		vf = (ViewFlipper) findViewById(R.id.vf_id);
        // Keeps drawing caches alive for the flipper's animations instead of rebuilding them on
        // each flip.
        vf.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE); // set cache
        // Must run while list_lv still refers to the body-area list, because getData inside it
        // fills list_lv. The next line points list_lv at the history list.
        right_pw = getBodyListView_popWindow(activity);
        left_pw = getMXHistory_popWindow(activity);
        
        search_ll = (LinearLayout) findViewById(R.id.ll_search);
		talk_ibtn = (ImageButton) findViewById(R.id.ibtn_talk_id);
		search_et = (EditText) findViewById(R.id.et_search_id);
		clean_iv = (ImageView) findViewById(R.id.iv_clean_id);
		
		search_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MXDiagnoseSearchActivity.class);
				startActivity(intent);
			}
		});
		talk_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MXDiagnoseSearchActivity.class);
				// This button starts the search screen through the parent activity. The cast
				// throws unless this activity runs inside MXDiagnoseMainActivity.
				MXDiagnoseMainActivity mActivity = (MXDiagnoseMainActivity)activity.getParent();
				mActivity.startActivity(intent);
			}
		});
		search_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MXDiagnoseSearchActivity.class);
				startActivity(intent);
			}
		});
		clean_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MXDiagnoseSearchActivity.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Inflates the list layout, lets MXHistoryListActivity fill it, and gives it the popup so it
	 * can refer back to it. A tap opens MXDiseaseActivity with that disease's _id in the parent's
	 * right-hand content area, then closes the popup.
	 */
	private PopupWindow getMXHistory_popWindow(final Activity activity) {
		final  View parentView = LayoutInflaterUtils.getInflaterParentView(R.layout.mx_diagnose_list, activity);
		final MXHistoryListActivity historyListActivity = new MXHistoryListActivity(activity, parentView);
		String title_text = "历史记录";
		TitleBarUtil_byView.getTitle_tv_center(parentView,title_text);
		// The list is captured once when the popup is built. A row position is used directly as an
		// index into it, so it has to stay in step with what the list shows.
		final List<Disease> allList = historyListActivity.getAllList();
		list_lv = (ListView) parentView.findViewById(R.id.lv);
		final PopupWindow pw = PopupWindowUtils.getPopupWindow(R.drawable.popup_win_bg, parentView, activity,WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}

		});
		historyListActivity.setPw(pw);
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, MXDiseaseActivity.class);
				Log.v("test","_onItemClick_id:"+allList.get(position).get_id());
				intent.putExtra("_id",allList.get(position).get_id());
				MXDiagnoseMainActivity mActivity = (MXDiagnoseMainActivity)activity.getParent();
				// Shown through the parent instead of startActivity, so the disease page opens
				// inside the host screen.
				mActivity.showRightContentActivity(intent);
				pw.dismiss();
			}

		});
		return pw;
	}
	
	
	
	/** 
	 * 第一级数据、BodyAreaList
	 */
	private void getData() {
		
		// Returns areas for the side given by MyBodyModelView.isFront. A null cursor leaves the
		// adapter unset and bodyAreas unchanged.
		Cursor cursor = dbHelper.findByConditionGroupByBodyArea(MyBodyModelView.isFront);
		if(cursor!=null){
			List<CommonListItem> ba_names = new ArrayList<CommonListItem>();
			bodyAreas = new ArrayList<BodyArea>();
			// bodyAreas and ba_names grow in step, so list row i names bodyAreas entry i. The item
			// click listener depends on that match.
			while (cursor.moveToNext()) { 
				BodyArea bodyArea = null;
				bodyArea =  DiagnoseDB_Util.getDataFromCursorBodyArea(bodyArea, cursor);
				bodyAreas.add(bodyArea);
				ba_names.add(new CommonListItem(bodyArea.getBa_Name()));
			}
			cursor.close();
			VirtualData.VirtualDataAdapter adapter = new VirtualData.VirtualDataAdapter(activity, ba_names); 
			
	        list_lv.setAdapter(adapter);
			// A cache colour hint of 0 (transparent) stops the list from drawing a solid
			// background while it scrolls over the popup backdrop.
			list_lv.setCacheColorHint(0);
		}
	}
	
	
	@Override
	protected void onResume() {
        Log.v("test", this.getLocalClassName()+":onResume()");
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * 回到首页
	 * 
	 * @param currentActivity
	 */
	public static void goToMainPage(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, MenuActivity.class);
		// CLEAR_TOP together with SINGLE_TOP brings an existing MenuActivity forward and finishes
		// the activities above it. The intent then goes to onNewIntent instead of creating a new
		// menu.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 这句能实现退出到主界面
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		currentActivity.startActivity(intent);
	}
	
	
	public PopupWindow getBodyListView_popWindow(final Activity activity) {
		final  View parentView = LayoutInflaterUtils.getInflaterParentView(R.layout.mx_diagnose_popwin_has_titlebar, activity);
		String title_text = "列表视图";
		TitleBarUtil_byView.getTitle_tv_center(parentView,title_text);
		page_one = (LinearLayout) parentView.findViewById(R.id.page_one);
		page_two = (LinearLayout) parentView.findViewById(R.id.page_two);
		
		// list_lv is assigned before getData below, which needs it to set the adapter.
		list_lv = (ListView) parentView.findViewById(R.id.lv);
		
		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position picks the area from bodyAreas, and its id is passed as a
				// string. MXSymptomListActivity_ToView fills the second page inside the same popup
				// view.
				String ba_id = String.valueOf(bodyAreas.get(position).getBa_id());
				new MXSymptomListActivity_ToView(activity, ba_id, parentView);
				page_one.setVisibility(View.GONE);
				page_two.setVisibility(View.VISIBLE);
			}

		});
		
		
		//get data
		getData();
		
		final PopupWindow pw = PopupWindowUtils.getPopupWindow(R.drawable.popup_win_bg, parentView, activity,WindowManager.LayoutParams.WRAP_CONTENT);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every dismissal resets the popup to page one, so the next opening shows the
				// body-area list again.
				hidePage_two(parentView, page_one, page_two,pw);

			}

		});

		return pw;
	}
	
	// ==================================Tool=====================================================
	
	public void hidePage_two(View parentView,LinearLayout page_one,LinearLayout page_two,PopupWindow pw) {

		// Restores the list-view title along with page one, so reopening the popup shows its
		// first-page heading.
		String title_text = "列表视图";
		TitleBarUtil_byView.getTitle_tv_center(parentView, title_text);
		page_one.setVisibility(View.VISIBLE);
		page_two.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化PopupWindow界面的TitleBar
	 * @param parentView
	 **/
	public void initPopTitlebar(View parentView) {
        TitleBarUtil_byView.getTitle_tv_center(parentView, R.string.title_tv_symptom);
	}
	
	
	/**
	 * 右图标的单击事件
	 */
	public static class MyTitleRightIVBtn_OnClickListener implements View.OnClickListener{
		private Activity activity;

		public MyTitleRightIVBtn_OnClickListener(Activity activity,int whichActivity){
			this.activity = activity;
			// Building the listener also overwrites MenuActivity.whichActivity as a side effect,
			// before any click.
			MenuActivity.whichActivity = whichActivity;
		}
		
		@Override
		public void onClick(View v) {
			// Only the iv2_id view is handled. Clicks from any other view are ignored.
			switch(v.getId()){
			case R.id.iv2_id:
				goToMainPage(activity);
				break;
			}
		}
	}
	
	
	
	
}
