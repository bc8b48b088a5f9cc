/*
 * Builds the "More" menu screen from two small lists: a middle list (share, feedback) and a bottom
 * list (about us, legal statement), each shown through a More_MainAdapter told which list it
 * serves. onCreate runs init, title bar, data, view lookup and adapter binding in that order,
 * because each step reads fields the one before it set. Taps on the middle list act in place,
 * while taps on the bottom list ask the parent activity to show a detail screen and then mark the
 * tapped row as selected.
 */
package com.garberia.medixpubhd.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.more.adapter.More_MainAdapter;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;
import java.util.List;

public class More_MainActivity extends MyActivity {

	private Context context;
	private Activity activity;
	private ListView middleLv, bottomLv;
	private List<String> middleList, bottomList;

	/** ListView_bottom的adapter */
	private More_MainAdapter bottomAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_more_main);
		init();
		initTitleBar();
		initData();
		loadView();
		showView();
		// Stores this screen's constant in MenuActivity's static whichActivity field.
		MenuActivity.whichActivity = MenuActivity.MORE_MAINACTIVITY;
	}

	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(activity, R.string.title_tv_more);
	}

	private void showView() {
		More_MainAdapter midderAdapter = new More_MainAdapter(context,
				middleList);
		midderAdapter.setWhichLv(More_MainAdapter.MIDDERLV);
		middleLv.setAdapter(midderAdapter);
		bottomAdapter = new More_MainAdapter(context, bottomList);
		bottomAdapter.setWhichLv(More_MainAdapter.BOTTOMLV);
		bottomLv.setAdapter(bottomAdapter);
		ListViewUtility.setListViewHeightBasedOnChildren(middleLv);
		ListViewUtility.setListViewHeightBasedOnChildren(bottomLv);
	}

	private void loadView() {
		// Both lists use a layout whose inner ListView has the id lv, so each one is looked up
		// inside its own container view first.
		middleLv = (ListView) findViewById(R.id.middleLv).findViewById(R.id.lv);
		bottomLv = (ListView) findViewById(R.id.bottomLv).findViewById(R.id.lv);

		middleLv.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:// 分享
					// Sends the share text plus the app URL string to any app that accepts plain
					// text, through a chooser.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(
							Intent.EXTRA_TEXT,
							"发现一款很好的软件和你分享一下: "
									+ activity.getString(R.string.appUrl));
					startActivity(Intent.createChooser(intent, "分享"));
					break;
				case 1:// 反馈
					UMFeedbackService.openUmengFeedbackSDK(activity);
					break;
				default:
					break;
				}
			}
		});
		bottomLv.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast throws ClassCastException unless this activity is hosted by an
				// MXMoreMainActivity parent.
				MXMoreMainActivity mActivity = ((MXMoreMainActivity) activity
						.getParent());
				switch (position) {
				case 0:// 关于我们
					Intent intent = new Intent(context, More_Info.class);
					mActivity.showRightContentActivity(intent);
					break;
				case 1:// 法律声明
					Intent intent2 = new Intent(context, More_LawStatement.class);
					mActivity.showRightContentActivity(intent2);
					break;
				case 2:
					DataCheckUtil.showToast(R.string.building, context);
					break;
				default:
					break;
				}
				// Rebuilds the selection map with the tapped row set to true, e.g. position 1
				// gives {0:false, 1:true}; the adapter redraws because the position is not -1.
				bottomAdapter.initMap(bottomList, position);
			}
		});

	}

	private void initData() {
		middleList = new ArrayList<String>();
		bottomList = new ArrayList<String>();
		middleList.add("分享");
		middleList.add("反馈");
		bottomList.add("关于我们");
		bottomList.add("法律声明");
	}

	private void init() {
		activity = this;
		context = this;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is consumed by returning true, so the default handling in super.onKeyDown is
		// skipped and config.flushMYMenuFinish runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("recordlistback");
			config.flushMYMenuFinish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
