/*
 * Shows one disease's details as eight text sections that the radio buttons switch between, and
 * lets the user add it to or remove it from favorites. Loading runs on a worker thread: the local
 * history table is tried first, and otherwise the web service result is posted to the main-thread
 * handler as message 5, where it is parsed, shown and saved to history. Each successful load and
 * each favorite toggle then sends message 2. That message queries the favorite table off the main
 * thread and hands the cursor back as message 3, which sets the title-bar icon. onCreate must
 * build the views and the handler before getData starts the worker.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.diagnose.adapter.MXDiseaseActivityAdapter;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseDB_Util;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseWS_Util;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class MXDiseaseActivity extends MyActivity{
	private ProgressBar mProgressBar;
	private TextView tv_diseaseName, tv_department;
	private RadioButton rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8;
	/**
	 * Set on the worker thread by getLocalData or on the main thread by getDiseaseFromWS; the
	 * favorite button reads it and does nothing while it is null.
	 */
	private Disease disease;
	private List<String> groups;
	private List<String> childs;
	private RadioGroup diagnose_radiogroup;
	private Handler handler;
	private MXDiseaseActivityAdapter activityAdapter;
	private Activity activity = this;
	private ImageButton titlebar_left_iv1, titlebar_right_iv1;
	private Bundle bundle;
	/**
	 * Stays -1 when the intent carries no _id, and getData then starts no query at all.
	 */
	private Integer _id;
	private String Name;
	private String[] disease_about_str_array;
	/**
	 * -1 when absent, which adds the back button in initTitlebar; a value of 1 makes each favorite
	 * toggle also refresh the ask-favorite list.
	 */
	private int tag;
	private int groupId = 0;
	private RelativeLayout layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_mx_disease);
		// init must come first because initTitlebar reads tag and getData reads _id.
		init();
		loadView();
		initHandler();
		initTitlebar();
		// Runs last because its worker thread uses mProgressBar and the handler created above.
		getData();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void init() {
		bundle = this.getIntent().getExtras();
		this._id = bundle.getInt("_id", -1);
		this.tag = bundle.getInt("tag",-1);
		Log.e("test","tag:"+tag);
	}

	// Loads the disease from the local history table, falling back to the web service
	private void getData() {
		mProgressBar.setVisibility(View.VISIBLE);
		MyThread.startNewThread(new Runnable() {
			public void run() {
				// With _id of -1 nothing is loaded and the progress bar stays visible.
				if (_id!=-1) {
					MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper
							.getInstance(activity);
					String[] keys = { "_id" };
					String[] values = { String.valueOf(_id) };
					Cursor cursor = dbHelper.findToTableWhere(
							"MX_Diagnose_History_Disease", keys,
							values, null, false, false);
					if (MXDiagnose_DBHelper.isExistData(cursor)) {
						// A cursor that passes isExistData but has no first row still falls back
						// to the web service.
						if (cursor.moveToFirst()) {
							getLocalData(cursor);
						} else {
							getWSData();
						}
						cursor.close();
					} else {
						getWSData();
					}
				}
			}
		});
	}

	private void initHandler() {
		// Created on the main thread inside onCreate, so handleMessage runs there and may touch
		// views posted from worker threads.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Carries the raw web service string from getWSData; a null or empty result only
				// shows a "data error" toast.
				case 5:
					String resultStr = (String) msg.obj;
					if (!DataCheckUtil.isNull(resultStr)) {
						getDiseaseFromWS(resultStr);
					} else {
						DataCheckUtil.showToast("数据有误", activity);
					}
					break;
				// Sent after every load and favorite toggle to re-read the favorite state.
				case 2:
					findFaviconsDataFromDB();
					break;
				case 3:
					// 更改收藏按钮的状态
					mProgressBar.setVisibility(View.GONE);
					changeFavionState(msg);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity, R.string.title_tv_disease);
		if (tag==-1) {
			Button btn_left = TitleBarUtil.getBtn_left(activity);
			btn_left.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(activity, MXBodyAreaActivity.class);
					// The host must be an MXDiagnoseMainActivity, or this cast throws; it swaps
					// the right pane back to the body area screen.
					MXDiagnoseMainActivity mActivity = (MXDiagnoseMainActivity)getParent();
					mActivity.showRightContentActivity(intent);
					config.flushDiseaseListHandler(3);
				}
			});
		}
		titlebar_right_iv1 = TitleBarUtil.getIV_right(activity);
		titlebar_right_iv1.setContentDescription("收藏");
		titlebar_right_iv1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Taps before the disease has loaded are ignored, since getDBData needs its id.
				if (disease == null)
					return;
				MyThread.startNewThread(new Runnable() {

					public void run() {
						Cursor cursor = getDBData();
						MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper
								.getInstance(activity);
						// Toggles the favorite: if disease 42 already has a row in
						// MX_Diagnose_Favority, that row is deleted by its _id, otherwise a row
						// holding 42 and the name is inserted.
						if (MXDiagnose_DBHelper.isExistData(cursor)) {
							if (cursor.moveToFirst()) {
								dbHelper.deleteDataToDB(
										"MX_Diagnose_Favority",
										false,
										cursor.getInt(cursor
												.getColumnIndexOrThrow("_id")));
							}
							cursor.close();
						} else {
							String[] keys = { "_id", "Name" };
							String[] values = { String.valueOf(disease.get_id()), disease.getName()};
							dbHelper.addDataToDB(
									"MX_Diagnose_Favority",
									keys, values);
						}
						if (tag==1) {
							Log.e("test","aaaaaaaaaaaaaaaaaaa");
							config.flushAskFavoriteListHandler(2);
						}
						// Message 2 re-queries the table so the icon reflects the new state.
						MyHandlerUtil.sendMsg(2, handler, null);
					}
				});
			}
		});
	}

	private void loadView() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		diagnose_radiogroup = (RadioGroup) findViewById(R.id.diagnose_radiogroup);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);
		rb6 = (RadioButton) findViewById(R.id.rb6);
		rb7 = (RadioButton) findViewById(R.id.rb7);
		rb8 = (RadioButton) findViewById(R.id.rb8);
		// All eight buttons share one listener class, which decides by view id.
		rb1.setOnClickListener(new radioButtonClickListener());
		rb2.setOnClickListener(new radioButtonClickListener());
		rb3.setOnClickListener(new radioButtonClickListener());
		rb4.setOnClickListener(new radioButtonClickListener());
		rb5.setOnClickListener(new radioButtonClickListener());
		rb6.setOnClickListener(new radioButtonClickListener());
		rb7.setOnClickListener(new radioButtonClickListener());
		rb8.setOnClickListener(new radioButtonClickListener());
		
		diagnose_radiogroup.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		
		tv_diseaseName = (TextView) findViewById(R.id.tv_diseaseName);
		tv_department = (TextView) findViewById(R.id.tv_department);
		diseaseContent1 = (TextView)findViewById(R.id.diseasecontent1);
		diseaseContent2 = (TextView)findViewById(R.id.diseasecontent2);
		diseaseContent3 = (TextView)findViewById(R.id.diseasecontent3);
		diseaseContent4 = (TextView)findViewById(R.id.diseasecontent4);
		diseaseContent5 = (TextView)findViewById(R.id.diseasecontent5);
		diseaseContent6 = (TextView)findViewById(R.id.diseasecontent6);
		diseaseContent7 = (TextView)findViewById(R.id.diseasecontent7);
		diseaseContent8 = (TextView)findViewById(R.id.diseasecontent8);
	}

	/**
	 * Keeps exactly one content view visible: it hides all eight, then shows the one for the
	 * tapped button, so tapping rb3 leaves only the symptom text shown.
	 */
	private class radioButtonClickListener implements OnClickListener {
		public void onClick(View v) {
			diseaseContent1.setVisibility(View.GONE);
			diseaseContent2.setVisibility(View.GONE);
			diseaseContent3.setVisibility(View.GONE);
			diseaseContent4.setVisibility(View.GONE);
			diseaseContent5.setVisibility(View.GONE);
			diseaseContent6.setVisibility(View.GONE);
			diseaseContent7.setVisibility(View.GONE);
			diseaseContent8.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.rb1:
					diseaseContent1.setVisibility(View.VISIBLE);
					break;
			case R.id.rb2:
					diseaseContent2.setVisibility(View.VISIBLE);
					break;
			case R.id.rb3:
					diseaseContent3.setVisibility(View.VISIBLE);
					break;
			case R.id.rb4:
					diseaseContent4.setVisibility(View.VISIBLE);
					break;
			case R.id.rb5:
					diseaseContent5.setVisibility(View.VISIBLE);
					break;
			case R.id.rb6:
					diseaseContent6.setVisibility(View.VISIBLE);
					break;
			case R.id.rb7:
					diseaseContent7.setVisibility(View.VISIBLE);
					break;
			case R.id.rb8:
					diseaseContent8.setVisibility(View.VISIBLE);
					break;
			default:
					break;
			}
		}
	}
	
	private TextView diseaseContent1,diseaseContent2,diseaseContent3,diseaseContent4,diseaseContent5,diseaseContent6,
					diseaseContent7,diseaseContent8
					;
	/**
	 * Must run on the main thread; content views 1 to 8 receive description, pathogeny, symptom,
	 * examination, differentiation, prophylaxis, complication and treatment in that order.
	 */
	private void setData(Disease disease) {
		tv_diseaseName.setText(disease.getName());
		tv_department.setText(disease.getDepartment());
		diseaseContent1.setText(disease.getDescription());
		diseaseContent2.setText(disease.getPathogeny());
		diseaseContent3.setText(disease.getSymptom());
		diseaseContent4.setText(disease.getExamination());
		diseaseContent5.setText(disease.getDifferentiation());
		diseaseContent6.setText(disease.getProphylaxis());
		diseaseContent7.setText(disease.getComplication());
		diseaseContent8.setText(disease.getTreatment());
		// groups is rebuilt from the disease_about string array on every call rather than appended
		// to.
		groups = new ArrayList<String>();
		disease_about_str_array = this.activity.getResources().getStringArray(R.array.disease_about);
		for (String disease_about : disease_about_str_array) {
			groups.add(disease_about);
		}
		activityAdapter = new MXDiseaseActivityAdapter(activity,groups);
		activityAdapter.setDisease(disease);

	}

	/************* DATA ************************/

	public void getDiseaseFromWS(String resultStr) {
		// A null parse result skips both the display and the history insert and just hides the
		// progress bar.
		disease = DiagnoseWS_Util.getDisease(resultStr);
		if (disease != null) {
			setData(disease);
			// Saves the fetched disease to history off the main thread, so the next visit can load
			// it locally through getData.
			MyThread.startNewThread(new Runnable() {

				public void run() {
					MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper
							.getInstance(activity);
					String[] keys = { "_id" };
					String[] values = { String.valueOf(disease.get_id()) };
					Cursor cursor = dbHelper.findToTableWhere(
							"MX_Diagnose_History_Disease", keys,
							values, null, false, false);
					// An existing history row with the same _id is left untouched, which avoids
					// duplicate rows on repeat fetches.
					if (MXDiagnose_DBHelper.isExistData(cursor)) {
						cursor.close();
					} else {
						String[] keys1 = { "_id", "Pathogeny", "Treatment",
								"Complication", "Prophylaxis", "Examination",
								"Symptom", "Description", "Name",
								"Differentiation", "Department" };
						String[] values1 = { String.valueOf(disease.get_id()),
								disease.getPathogeny(), disease.getTreatment(),
								disease.getComplication(),
								disease.getProphylaxis(),
								disease.getExamination(), disease.getSymptom(),
								disease.getDescription(), disease.getName(),
								disease.getDifferentiation(),
								disease.getDepartment() };
						dbHelper.addDataToDB(
								"MX_Diagnose_History_Disease",
								keys1, values1);
					}
				}
			});
			// The progress bar is hidden later, when message 3 arrives.
			MyHandlerUtil.sendMsg(2, handler, null);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on worker threads and returns an open cursor; callers are responsible for closing it.
	 */
	private Cursor getDBData(){
		MXDiagnose_DBHelper dbHelper = MXDiagnose_DBHelper
		.getInstance(activity);
		String[] keys = { "_id" };
		String[] values = { String.valueOf(disease.get_id()) };
		Cursor cursor = dbHelper.findToTableWhere(
				"MX_Diagnose_Favority", keys, values,
				null, false, false);
		return cursor;
	}

	public void findFaviconsDataFromDB() {
		MyThread.startNewThread(new Runnable() {
			public void run() {
				Cursor cursor = getDBData();
				// The cursor crosses to the main thread as msg.obj and is read there by
				// changeFavionState.
				MyHandlerUtil.sendMsg(3, handler, cursor);
			}
		});
	}

	public void changeFavionState(Message msg) {
		Cursor cursor = (Cursor) msg.obj;
		// A row found for this disease selects the filled icon, and any other result selects the
		// empty one.
		if (MXDiagnose_DBHelper.isExistData(cursor)) {
			titlebar_right_iv1
					.setBackgroundResource(R.drawable.titlebar_icon_favicon_sel);
			cursor.close();
		} else {
			titlebar_right_iv1
					.setBackgroundResource(R.drawable.titlebar_icon_favicon_unsel);
		}
	}

	public void getLocalData(Cursor cursor) {
		// Called on the worker thread, so parsing happens there and only the view updates are
		// posted to the main thread.
		disease = DiagnoseDB_Util.getDiseaseCursor(cursor);
		runOnUiThread(new Runnable() {
			public void run() {
				setData(disease);
				mProgressBar.setVisibility(View.GONE);
			}
		});
		// Sent after the UI post so the favorite icon is refreshed for the locally loaded disease.
		MyHandlerUtil.sendMsg(2, handler, null);
	}

	public void getWSData() {
		// A blocking network call on the worker thread; its result, even null, goes to handler
		// case 5 for parsing on the main thread.
		String resultStr = DiagnoseWS_Util.GetDiseaseFromWS(_id);
		Log.v("test", "_resultStr:" + resultStr);
		MyHandlerUtil.sendMsg(5, handler, resultStr);
	}

}
