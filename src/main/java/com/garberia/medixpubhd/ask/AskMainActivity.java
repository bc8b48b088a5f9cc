/*
 * Entry screen of the ask module, showing topic tiles in a grid. A tile opens that topic's
 * questions, and the history button opens the scan history, both inside the parent
 * MXAskMainActivity. Every part of the search bar opens MXAskSearchActivity. init loads topics on
 * a worker thread: from the web when connected, replacing the local topic table, and from the
 * database when offline or when the web call returns null. Handler code 5 then binds the topics to
 * the grid. initHandle and loadView run before init because init posts to the handler and shows
 * mProgressBar.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.adapter.AskMainAdapter;
import com.garberia.medixpubhd.ask.entity.EntityUtils;
import com.garberia.medixpubhd.ask.entity.TopicDTO;
import com.garberia.medixpubhd.ask.service.AnswerService;
import com.garberia.medixpubhd.ask.service.QuestionFavoriteService;
import com.garberia.medixpubhd.ask.service.ScanHistoryService;
import com.garberia.medixpubhd.ask.service.SearchHistoryService;
import com.garberia.medixpubhd.ask.service.TopicService;
import com.garberia.medixpubhd.ask.test.TestGetAskDataFromWS;
import com.garberia.medixpubhd.util.CheckNetwork;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class AskMainActivity extends MyActivity {
	private ProgressBar mProgressBar;
	private Context context;
	private EditText search_et;
	private LinearLayout search_ll;
	private ImageButton talk_ibtn;
	private ImageView clean_iv;
	public List<TopicDTO> topics;
	private GridView gridview;
	private Handler handler;
	private Activity activity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_ask_main);
		initHandle();
		initTitleBar();
		loadView();
		init();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MenuActivity.whichActivity = MenuActivity.ASKMAINACTIVITY;
	}

	private void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				mProgressBar.setVisibility(View.GONE);
				switch (msg.what) {
				case 5:
					// The message object replaces the topics field. On the database paths it is
					// the same list that getTopicsFromDB built.
					topics = (List<TopicDTO>) msg.obj;
					showView();
					break;
				}
				super.handleMessage(msg);
			};
		};
	}
	
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_ask);
		TitleBarUtil.getIV_left(activity).setVisibility(View.GONE);
		ImageButton titlebar_left2_btn = TitleBarUtil.getIV_left1(activity);
		titlebar_left2_btn.setBackgroundResource(R.drawable.iv_history_sl);
		titlebar_left2_btn.setContentDescription("浏览历史");
		titlebar_left2_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AskScanHistoryActivity.class);
				// Assumes this screen runs as a child of MXAskMainActivity, which hosts the opened
				// screen.
				MXAskMainActivity mActivity = (MXAskMainActivity) activity
						.getParent();
				// 在MXAskMainActivity中启动另外一个Activity
				mActivity.showLeftTopActivity(intent);
			}
		});
	}
	private void showView(){
		gridview.setAdapter(new AskMainAdapter(context, topics)); 
	}

	private void loadView() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,AskQuestionActivity.class);
				// The position indexes the topics list currently bound to the grid.
				intent.putExtra("topic", topics.get(position));
				MXAskMainActivity mActivity = (MXAskMainActivity)activity.getParent();
				mActivity.showLeftTopActivity(intent);
			}
		});

		search_ll = (LinearLayout) findViewById(R.id.ll_search);
		talk_ibtn = (ImageButton) findViewById(R.id.ibtn_talk_id);
		search_et = (EditText) findViewById(R.id.et_search_id);
		clean_iv = (ImageView) findViewById(R.id.iv_clean_id);
		
		// The search row, talk button, text field and clear icon all open the same search screen,
		// so nothing is typed here.
		search_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, MXAskSearchActivity.class);
				startActivity(intent);				
			}
		});
		talk_ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, MXAskSearchActivity.class);
				startActivity(intent);				
			}
		});
		search_et.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, MXAskSearchActivity.class);
				startActivity(intent);				
			}
		});
		clean_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, MXAskSearchActivity.class);
				startActivity(intent);				
			}
		});
	}

	private void init() {
		context = this;
		Log.v("test", "_!SettingUtil.isInitAskModule(context)1:"+(!SettingUtil.isInitAskModule(context)));
		// The service instances are requested only while SettingUtil reports the module
		// uninitialized, and the results are discarded. The flag is then set so this block is
		// skipped on later runs.
		if (!SettingUtil.isInitAskModule(context)) {
			AnswerService.getInstance(context);
			QuestionFavoriteService.getInstance(context);
			TopicService.getInstance(context);
			ScanHistoryService.getInstance(context);
			SearchHistoryService.getInstance(context);
			SettingUtil.setInitAskModule(context, true);
		}
		Log.v("test", "_!SettingUtil.isInitAskModule(context)1:"+(!SettingUtil.isInitAskModule(context)));
		if (CheckNetwork.checkNetwork3(context)) {
			mProgressBar.setVisibility(View.VISIBLE);
			MyThread.startNewThread(new Runnable() {
				public void run() {
					List<TopicDTO> topics = TestGetAskDataFromWS.getTopicsFromWeb();
					if (topics == null) {// 服务器无法连接时读取本地类别
						getTopicsFromDB();
						// getTopicsFromDB fills the field rather than the local topics variable,
						// so the field is what gets sent.
						MyHandlerUtil.sendMsg(5, handler, AskMainActivity.this.topics);
						return;
					}
					TopicService topicService = TopicService.getInstance(context);
					// Clearing the table before saving makes the local topics mirror the latest
					// web list exactly. An empty web list leaves the table empty.
					topicService.deleteAllData();
					for (TopicDTO topic : topics) {
						topicService.save(topic);
					}
					MyHandlerUtil.sendMsg(5, handler, topics);
				}
			});
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			MyThread.startNewThread(new Runnable() {
				public void run() {
					getTopicsFromDB();
					MyHandlerUtil.sendMsg(5, handler, topics);
				}
			});
		}
	}

	/**
	 * Replaces the topics field with every stored row, converted by EntityUtils, and closes the
	 * cursor afterward.
	 */
	public void getTopicsFromDB() {
		TopicService topicService = TopicService.getInstance(context);
		Cursor cursor = topicService.findAllData();
		topics = new ArrayList<TopicDTO>();
		while (cursor.moveToNext()) {
			TopicDTO topic = EntityUtils.getTopicByCursor(cursor);
			topics.add(topic);
		}
		cursor.close();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and passed on to config.flushMYMenuFinish. Returning true keeps the
		// default handling from finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("recordlistback");
			config.flushMYMenuFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Twelve topic labels that pair by index with the twelve drawables in ITEM_IV_ARRAY. Both
	 * arrays must change together to stay aligned.
	 */
	public static String[] ITEM_TV_ARRAY = {
		"两性健康",
		"青少年",
		"糖尿病",
		"成年男子",
		"老年",
		"脑中风",
		"成年女性",
		"肥胖",
		"冠心病",
		"儿童",
		"高血压",
		"乳腺癌"
	};
	public static int[] ITEM_IV_ARRAY = {
		R.drawable.ask_pic01_sex,
		R.drawable.ask_pic02_youngsters,
		R.drawable.ask_pic03_bg,
		R.drawable.ask_pic04_male,
		R.drawable.ask_pic05_older,
		R.drawable.ask_pic06_stroke,
		R.drawable.ask_pic07_female,
		R.drawable.ask_pic08_fat,
		R.drawable.ask_pic09_coronary_heart,
		R.drawable.ask_pic10_children,
		R.drawable.ask_pic11_hypertension,
		R.drawable.ask_pic12_breast_cancer
	};
}
