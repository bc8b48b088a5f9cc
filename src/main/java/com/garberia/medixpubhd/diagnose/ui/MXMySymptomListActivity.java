/*
 * Shows the symptoms the user has chosen as an expandable list grouped by map key, where the map
 * lives on the application Config. Config is shared with other screens: this activity registers
 * flushHandler on it. The search, clean and title-bar actions read or replace Config's map and ask
 * Config to flush the disease-list handler with message 2. Creation ends with onClick(null), which
 * resets the selection to an empty map.
 */
package com.garberia.medixpubhd.diagnose.ui;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.diagnose.adapter.MXMySymptomListAdapter;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXMySymptomListActivity extends ExpandableListActivity implements
		OnClickListener {
	private ExpandableListView expandableListView;
	private Activity activity = this;
	private MXMySymptomListAdapter adapter;
	private Config config;
	private Map<String, List<ChiefComplaint>> symptomCheckObjs;
	private ImageView titlebar_right_iv;
	private LinearLayout nochoose_show;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_diagnose_expandablelist);
		init();
		loadView();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initTitlebar();
		showList();
		// Called with a null view, so the title-bar clear action runs at start-up.
		onClick(null);
	}

	private void init() {
		activity = this;
		config = (Config) this.getApplicationContext();
		// flushHandler is a field initialized before onCreate runs, so it already exists when
		// handed to Config here.
		config.setMySymptomListHandler(flushHandler);
	}

	private void loadView() {
		expandableListView = getExpandableListView();
		Button search_btn = (Button) findViewById(R.id.btn_search);
		Button clean_btn = (Button) findViewById(R.id.btn_clean);
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null and empty selections both show the prompt toast; only a non-empty map moves
				// on.
				if (config.getSymptomCheckObjs() != null) {
					if (config.getSymptomCheckObjs().size() != 0) {
						Intent intent = new Intent(activity,
								MXDiseaseListActivity.class);
						// getParent must return an MXDiagnoseMainActivity or this cast throws
						// ClassCastException; that parent is asked to show the disease list.
						MXDiagnoseMainActivity mActivity = (MXDiagnoseMainActivity) activity
								.getParent();
						mActivity.showLeftBottomActivity(intent);
					} else {
						DataCheckUtil.showToast(R.string.diagnose_prompt_choose, activity);
					}
				} else {
					DataCheckUtil.showToast(R.string.diagnose_prompt_choose, activity);
				}

			}
		});
		clean_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Config and the adapter share one fresh empty map, so both see the cleared state;
				// the disease list is then told to refresh with message 2.
				Map<String, List<ChiefComplaint>> symptomCheckObjs = new HashMap<String, List<ChiefComplaint>>();
				config.setSymptomCheckObjs(symptomCheckObjs);
				adapter.setList(symptomCheckObjs);
				adapter.notifyDataSetChanged();
				isShowNoChoose_picBg(symptomCheckObjs);
				config.flushDiseaseListHandler(2);
			}
		});

		nochoose_show = (LinearLayout) findViewById(R.id.tv_no_record);
		TextView tv_nochoose_show = (TextView) findViewById(R.id.tv_no_record_text);
		tv_nochoose_show.setText("无症状");
	}

	public void isShowNoChoose_picBg(
			Map<String, List<ChiefComplaint>> symptomCheckObjs) {
		// A null map is treated like an empty one: the list hides and the no-symptom placeholder
		// shows.
		if (symptomCheckObjs != null) {
			if (symptomCheckObjs.size() == 0) {
				expandableListView.setVisibility(View.GONE);
				nochoose_show.setVisibility(View.VISIBLE);
			} else {
				expandableListView.setVisibility(View.VISIBLE);
				nochoose_show.setVisibility(View.GONE);
			}
		} else {
			expandableListView.setVisibility(View.GONE);
			nochoose_show.setVisibility(View.VISIBLE);
		}
	}

	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity, R.string.title_tv_mysymptom);
		titlebar_right_iv = TitleBarUtil.getIV_right(activity);
		titlebar_right_iv.setImageResource(R.drawable.icon_clean_sl);
		titlebar_right_iv.setContentDescription("清空");
		titlebar_right_iv.setOnClickListener(this);
	}

	private void showList() {
		// 获取二级条目分组数据
		symptomCheckObjs = config.getSymptomCheckObjs();
		// With a null map no adapter is created, and only the placeholder update below runs.
		if (symptomCheckObjs != null) {
			adapter = new MXMySymptomListAdapter(this, config);
			adapter.setList(symptomCheckObjs);
			expandableListView.setGroupIndicator(null);
			expandableListView.setAdapter(adapter);
			// Expands every group; a map with three keys, for example, expands groups 0, 1 and 2.
			for (int i = 0; i < symptomCheckObjs.size(); i++) {
				expandableListView.expandGroup(i);
			}
		}
		isShowNoChoose_picBg(symptomCheckObjs);
	}

	@Override
	protected void onResume() {
		Log.v("test", this.getLocalClassName() + ":onResume()");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Replaces the selection with an empty map, then asks Config to flush both this screen's
		// handler and the disease-list handler with message 2.
		config.setSymptomCheckObjs(new HashMap<String, List<ChiefComplaint>>());
		config.flushMySymptomListHandler(2);
		config.flushDiseaseListHandler(2);

	}

	Handler flushHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Rebuilds the adapter from Config's current map, then passes the refresh on to the
			// disease list.
			case 2:
				Log.i("test", "~~~~~~~~flushMySymptomListHandler:");
				showList();
				config.flushDiseaseListHandler(2);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

}
