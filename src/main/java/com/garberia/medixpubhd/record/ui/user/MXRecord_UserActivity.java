/*
 * Shows the record menu for one user as a list of seven entries, each an icon paired with a string
 * from a resource array, and opens the matching record screen in the right pane of the hosting
 * MXRecordMainActivity when an entry is clicked. onCreate reads the userId extra, sets up the
 * title bar, finds the list, builds the entries and then binds them. That order matters because
 * getBackData reads the static activity set in init, and showView reads the list that getBackData
 * fills. The left title button swaps the left pane back to MXRecordListActivity and shows a
 * loading layout on the right.
 */
package com.garberia.medixpubhd.record.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.MXRecordMainActivity;
import com.garberia.medixpubhd.record.adapter.MX_RecordInfoAdapter;
import com.garberia.medixpubhd.record.entity.RecordInfo;
import com.garberia.medixpubhd.util.LayoutInflaterUtils;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class MXRecord_UserActivity extends MyActivity{
	private ListView list_lv;
	private MX_RecordInfoAdapter adapter=null;
	
	/**
	 * Static so that the static getBackData can reach resources; it is set to the current instance
	 * in init.
	 */
	private static Activity activity = null;
	private int userId;
	private static List<RecordInfo> recordInfos;
	/**
	 * Position of the last opened entry, or -1 before any click; it decides whether the isOpen
	 * extra is sent.
	 */
	private int oldPosition=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.titlebar_lv);
		init();
		initTitleBar();
		loadView();
		getBackData();
		showView();
	}

	private void init() {
		activity=this;
		Bundle myBundle=getIntent().getExtras();
		if(myBundle!=null){
			userId=myBundle.getInt("userId");
			Log.e("test", "userId:"+userId);
		}
	}
	
	private void initTitleBar() {
		TitleBarUtil.getTitle_tv_center(activity, R.string.title_tv_user_msg);
		Button titlebar_cancel_btn =TitleBarUtil.getBtn_left(activity); 
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity must be hosted inside MXRecordMainActivity, otherwise this cast
				// throws ClassCastException.
				MXRecordMainActivity mxRecordMainActivity=(MXRecordMainActivity)activity.getParent();
				mxRecordMainActivity.showLeftTopActivity(new Intent(activity,MXRecordListActivity.class));
				
				View contentView=LayoutInflaterUtils.getInflaterParentView(R.layout.loading, activity);
				mxRecordMainActivity.showRightContentActivity(contentView);
			}
		});
	}

	private void showView() {
		adapter=new MX_RecordInfoAdapter(activity, MXRecord_UserActivity.recordInfos);
		list_lv.setAdapter(adapter);
		ListViewUtility.setListViewHeightBasedOnChildren(list_lv);
		list_lv.setOnItemClickListener(new MyOnItemClickListener(activity, adapter));
	}

	private void loadView() {
		list_lv = (ListView) findViewById(R.id.lv);
	}
	/**
	 * listview item点击监听
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private Activity activity;
		private MX_RecordInfoAdapter adapter;

		public MyOnItemClickListener(Activity activity, MX_RecordInfoAdapter adapter) {
			this.activity = activity;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = null;
			// Positions follow the order built in getBackData. Four of them share
			// MXRecord_User_HistoryActivity and differ only by the tag extra, 1 to 4. Any other
			// position leaves intent null, and the click does nothing.
			switch (position) {
				case 0://基本信息
					intent=new Intent(activity, MXRecord_User_Info.class);
					break;
				case 1://1.健康状况
					intent = new Intent(activity, MXRecord_User_HealthStatusActivity.class);
					break;
				case 2://2.个人既往史
					intent = new Intent(activity, MXRecord_User_HistoryActivity.class);
					intent.putExtra("tag", 1);
					break;
				case 3://3.家族病史
					intent = new Intent(activity, MXRecord_User_HistoryActivity.class);
					intent.putExtra("tag", 2);
					break;
				case 4://4.个人生活习惯
					intent = new Intent(activity, MXRecord_User_LifeStyleActivity.class);
					break;
				case 5://5.过敏史
					intent = new Intent(activity, MXRecord_User_HistoryActivity.class);
					intent.putExtra("tag", 3);
					break;
				case 6://6.预防接种史
					intent = new Intent(activity, MXRecord_User_HistoryActivity.class);
					intent.putExtra("tag", 4);
					break;
				default:
					break;
			}
			if (intent != null) {
				intent.putExtra("userId", userId);
				adapter.initMap(recordInfos, position);
				// isOpen is sent on the first click and whenever a different entry is clicked.
				// Clicking the same entry again, for example position 2 twice, sends the intent
				// without it.
				if (oldPosition == -1) {
					intent.putExtra("isOpen", true);
				} else if (oldPosition != position) {
					intent.putExtra("isOpen", true);
				}
				oldPosition = position;
				MXRecordMainActivity mxRecordMainActivity=(MXRecordMainActivity)activity.getParent();
				mxRecordMainActivity.showRightContentActivity(intent);
			}
		}
	}

	/**
	 * Rebuilds the static list from scratch on each call, pairing icon i with string i. The string
	 * array must hold at least seven items, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public static void getBackData() {
		recordInfos = new ArrayList<RecordInfo>();
		String[] record_info_items = activity.getResources().getStringArray(R.array.record_info_items);
		int[] record_info_icon = new int[] { R.drawable.icon_person0_basic,
		                                     R.drawable.icon_person1_health,
				                             R.drawable.icon_person2_personal,
		                                     R.drawable.icon_person3_family,
		                                     R.drawable.icon_person4_life,
		                                     R.drawable.icon_person5_allergic, 
		                                     R.drawable.icon_person6_inoculate };
		for (int i = 0; i < record_info_icon.length; i++) {
			recordInfos.add(new RecordInfo(record_info_icon[i], record_info_items[i]));
		}
	}
}
