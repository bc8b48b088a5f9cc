/*
 * Shows the health-record home screen for one household member: a profile card with a completeness
 * bar and avatar, and a list of record categories in that user's own order. onCreate loads all
 * users and makes the first one current. It then loads the master item list and binds the views.
 * showUserContentView starts a background thread that sorts the items by the user's stored order
 * and posts them to the handler, which builds the adapter on the UI thread and refreshes the
 * profile card. The current user, item list, factory, context and adapter are static fields shared
 * across instances, and category taps and avatar picking go through the parent
 * MXRecordMainActivity.
 */
package com.garberia.medixpubhd.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.adapter.MXRecordListAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_Item;
import com.garberia.medixpubhd.record.entity.MX_Record_User;
import com.garberia.medixpubhd.record.entity.MX_Record_UserMsg;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.InternetManager;
import com.garberia.medixpubhd.record.service.AvatarService;
import com.garberia.medixpubhd.record.service.UserService;
import com.garberia.medixpubhd.record.ui.bg.MXRecord_BG_ViewPager;
import com.garberia.medixpubhd.record.ui.bp.MXRecord_BP_ViewPager;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_DailyActivity;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_Daily_AddActivity;
import com.garberia.medixpubhd.record.ui.temp.MXRecord_Temp_ViewPager;
import com.garberia.medixpubhd.record.ui.user.MXRecord_UserActivity;
import com.garberia.medixpubhd.util.BitmapUtil;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.FileUtils;
import com.garberia.medixpubhd.util.LayoutInflaterUtils;
import com.garberia.medixpubhd.util.MyBitmapUtils;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.PopupWindowUtils;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.StringUtill;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.dao.DBHelper;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记录主页面。
 */
public class MXRecordListActivity extends MyActivity implements InternetManager.Listener {

	private static final String TAG = "MXRecordListActivity";
	/** 拖动弹出popwindow左侧距离左侧菜单按钮的宽度 */
	private int leftBtn_width;
	private Activity activity = this;
	InternetManager mInetMgr;
	/**
	 * Static and shared; set in init and used by the background loader and by update.
	 */
	private static Record_ItemFactory factory;
	/**
	 * Static reference to this activity, set in init; read by the static getRecordItems and the
	 * database helpers.
	 */
	private static Context context;
	private static MXRecordListAdapter adapter;
	private ListView dragListView;
	private Resources resource;
	public static ColorStateList whiteCorlor;
	public static ColorStateList blackCorlor;
	/**
	 * onResume and update consume this flag by refreshing the adapter once and resetting it to
	 * false.
	 */
	public static boolean isReflush = false;
	/**
	 * Every record category from MX_Record_Item, in _id order; the per-user display list is picked
	 * from it.
	 */
	private static List<MX_Record_Item> record_Items;
	/**
	 * The categories actually shown, in the current user's order; list tap positions index into
	 * this list.
	 */
	private List<MX_Record_Item> temp_record_Items;	

	/**
	 * Comma-separated item ids last read in getSortDataByUserId.
	 */
	private static String orderId;
	/** 记录popwindow是否打开  */
	public static boolean isPanelOpen = false;
	/** 当前选择的用户 */
	public static MX_Record_User record_User;
	/**
	 * When true, reflushUserMsg rebuilds the profile card once; init sets it, and so does the tap
	 * that opens the user editor.
	 */
	public static boolean isReflushUser=false;
	/** 进度条 */
	private ProgressBar mProgressBar;
	private TextView nametext,gendertext,agetext,heighttext,weighttext,completetext;
	private Button completebtn;
	private ProgressBar completeseekbar;
	private ImageView bodyview;
	private ImageButton avatar;
	/**
	 * Avatar file name generated when a picture-dialog button is tapped; onActivityResult uses it
	 * to find or write the picture.
	 */
	private String fileName;
	private LinearLayout record_ll;
	/**
	 * Completeness points counted in initView, out of 10.
	 */
	private int progress;


	/** 所有用户 */
	private List<MX_Record_User> mylist;
	/**
	 * Id of the user whose list is displayed, set in showListView and used by update; it stays 1
	 * until a list is shown.
	 */
	private static int userId = 1;
	public static LinearLayout ll_left1;
	public Button titlebar_left_btn2;

	/** 当前用户信息被点击时对应信息 */
	public MX_Record_User temp_record_User = null;
	private TextView tv_left_id2;
	private PopupWindow pw = null;
	private Dialog pic_style_Dialog;
	private int leftBtn_height = 0;
	/**-------------------成员变量----结束------------**/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The order matters: getId sets record_User, which init needs for the factory, and
		// loadView binds the views the handler's reply later uses. The progress bar stays visible
		// until that reply arrives.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_record_list);
		getId();
		init();					
		loadView();
		mProgressBar.setVisibility(View.VISIBLE);
		
		// A user stored in config, set by getData on an earlier load, takes precedence over the
		// first user found by getId.
		if(config.getRecord_User()!=null){
			showUserContentView(config.getRecord_User());
		}else{
			showUserContentView(record_User);
		}	

		// Needs mylist from getId to size the popup.
		initPopWindow();
		initTitleBar(activity);
	}	

	/**
	 * Rebuilds the profile card for record_User and computes its completeness. A saved profile
	 * gives 4 points, a health status 1, each history table with rows 1 and lifestyle text 1, up
	 * to 10; the bar shows points times 10 percent. For example, a profile, a health status and
	 * two history tables give 4+1+2 = 7, so the bar and label show 70%.
	 */
	private void initView() {
		
		  progress=0;
		  // Opening the editor sets isReflushUser, so the card is rebuilt by reflushUserMsg when
		  // this screen resumes.
		  completebtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//直接打开编辑用户页面	
				Intent intent = new Intent(activity, MXRecord_UserActivity.class);
				intent.putExtra("userId",record_User.get_id());
				isReflushUser = true;
				MXRecordMainActivity fatherActivity = (MXRecordMainActivity) activity.getParent();
				  fatherActivity.showLeftTopActivity(intent);	
			}			  		  
		  });
		  
		  UserService userService=UserService.getInstance(activity);
		  Cursor cursor=userService.findByPageNotLike(new String[]{"UserId"}, new String[]{String.valueOf(record_User.get_id())}, null,false,1,10);
		  MX_Record_UserMsg userMsg=new MX_Record_UserMsg();
		  // No profile yet: show the user's name, show the not-filled prompt for weight and
		  // height, and hide their unit labels.
		  if(!DBHelper.isExistData(cursor)){
			  nametext.setText(record_User.getName());
			  weighttext.setText(R.string.msg_prompt_nowrite);
			  heighttext.setText(R.string.msg_prompt_nowrite);
			  gendertext.setText("");
			  agetext.setText("");
			  show_weight_height_Unit(View.GONE);				  
		  }else{
			  if(cursor.moveToFirst()){
				  // Columns are read by their position in UserService.ADD_COLUMN_NAMES, each
				  // matched to the setter its value feeds.
				  String[] columnNames=UserService.ADD_COLUMN_NAMES;
				  userMsg.setMediname(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[1])));
				  userMsg.setWeight(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[2])));
				  userMsg.setHeight(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[3])));
				  userMsg.setSex(cursor.getInt(cursor.getColumnIndexOrThrow(columnNames[9])));
				  userMsg.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow(columnNames[8])));
				  nametext.setText(userMsg.getMediname());
				  weighttext.setText(userMsg.getWeight());
				  heighttext.setText(userMsg.getHeight());
				  // Sex 1 shows the female text and body image; any other value shows male.
				  if(userMsg.getSex()==1){
					  gendertext.setText("女");
					  bodyview.setBackgroundResource(R.drawable.record_body_lady);
				  }else{
					  
					  gendertext.setText("男");
					  bodyview.setBackgroundResource(R.drawable.record_body_man);
				  }
				  String birthday=userMsg.getBirthday(); 
				  // Age is the current year minus the first dash-separated field, so month and day
				  // are ignored, and a non-numeric first field throws NumberFormatException.
				  if(!DataCheckUtil.isNull(birthday)){
					  String[] birthday_array=birthday.split("-");
					  int mYear = Calendar.getInstance().get(Calendar.YEAR);
					  agetext.setText(String.valueOf(mYear-Integer.parseInt(birthday_array[0]))+"岁");	
				  }
				  show_weight_height_Unit(View.VISIBLE);
			  }
			  // Counted whenever the cursor has data, even if moveToFirst fails.
			  progress+=4;
		  }
		  
		  AvatarService avatarService=AvatarService.getInstance(activity);
		  Cursor cursorAvatar=findAvatar(avatarService);
		  // Without an avatar row the default frame is shown and any previous picture is cleared.
		  // Otherwise each row whose file still exists is drawn, so the last existing one wins.
		  if(!DBHelper.isExistData(cursorAvatar)){
			  findViewById(R.id.avatarbox).setBackgroundResource(R.drawable.avatarbox);
			  avatar.setBackgroundDrawable(null);
		  }else{		 
			  
			  while(cursorAvatar.moveToNext()){
				  File file=new File(BitmapUtil.PHOTO_DIR, cursorAvatar.getString(cursorAvatar.getColumnIndexOrThrow((AvatarService.ADD_COLUMN_NAMES[1]))));				  
				  isShowFilePic(file);						  
			  }	
		  }
		  int healthStatusType=SettingUtil.getHealthStatusType(this, record_User.get_id());
		  // Only a value other than -1 counts as a saved health status.
		  if(healthStatusType!=-1){
			  progress++;
		  }
		  MXRecord_DBHelper recordDBHelper = MXRecord_DBHelper.getInstance(context);
		  String tableName="";
		  String[] columnnames=MXRecord_SetData.MX_RECORD_USER_HISTORY_COLUMNNAMES;
		  String[] orders=new String[]{columnnames[3],columnnames[0]};
		  // Checks the four history tables in turn; each one with at least one row for this user
		  // adds a point, and a null cursor adds nothing.
		  for(int i=1;i<5;i++){
			  if(i==1){
				  tableName="MX_Record_User_History_Personal";
			  }else if(i==2){
				  tableName="MX_Record_User_History_Family";
			  }else if(i==3){
				  tableName="MX_Record_User_History_Allergy";
			  }else if(i==4){
				  tableName="MX_Record_User_History_Vaccination";				  
			  }
			  Cursor historyCursor=recordDBHelper.findToTableWhere(tableName, Record_ItemFactory.conditions, new String[]{String.valueOf(record_User.get_id())}, orders, false, false);
			  if(historyCursor!=null){
				  if(DBHelper.isExistData(historyCursor))
				  progress++;
				  continue;
			  }
		  }
		  String lifeStyle=SettingUtil.getLifeStyleContent(this, record_User.get_id());
		  if(!lifeStyle.equals("")){
			  progress++;
		  }
		  // The maximum is 4+1+4+1 = 10 points, which is 100%.
		  int progressValue=progress*10;
		  completeseekbar.setProgress(progressValue);
		  completetext.setText(String.valueOf(progressValue)+"%");
	}		
	
	/**
	 * 初始化第二个popwindow
	 */
	private void initPopWindow() {

		// Builds the user-switch menu inside a popup. With fewer than three users the popup gets a
		// fixed 360dp height; otherwise it wraps its content. setPw hands the popup back to the
		// menu.
		View parentView=LayoutInflaterUtils.getInflaterParentView(R.layout.slidingmenu,
				activity);
		MXSlidingMenu sm=new MXSlidingMenu(activity, parentView);
		int height=ViewGroup.LayoutParams.WRAP_CONTENT;
		if (mylist.size() < 3) {
			height = PixelConvertUtil.dip2px(activity, 360);
		}
		pw=PopupWindowUtils.getPopupWindow(R.drawable.popup_win_bg,
		sm.getParentView(), context,height);
		sm.setPw(pw);
		
	}
	/**
	 * Shows or hides both unit labels together; initView hides them when no profile exists.
	 */
	public  void show_weight_height_Unit(int visibility){
		findViewById(R.id.weighttext_unit).setVisibility(visibility);
		findViewById(R.id.heighttext_unit).setVisibility(visibility);
	}
	
	/**
	 * 读取所有用户，并把第一个用户设为当前用户
	 */
	public void getId() {

		
		// Loads every user ordered by _id into mylist, closing the cursor before the helper.
		mylist = new ArrayList<MX_Record_User>();
		MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
		Cursor cur = dbHelper.findToTableAndOrderBy("MX_Record_User", new String[]{"_id"},true);
		if(cur!=null){
			while (cur.moveToNext()) {
				MX_Record_User user = MXRecord_DB_Util.getMX_Record_UserFromCursor(cur);
				mylist.add(user);
			}
			cur.close();
		}
		dbHelper.close();
				
		// At least one user row must exist, since get(0) throws on an empty list.
		record_User = mylist.get(0);
	}	

	/**
	 * Makes the given user current. The list is reloaded on a background thread only when no user
	 * was loaded yet or the user's id differs from the last loaded one. Picking the same user
	 * again only updates record_User.
	 */
	public void showUserContentView(final MX_Record_User record_User) {
		
		Log.v("test", "showUserContentView_record_User:"+record_User);
		Log.v("test", "showUserContentView_temp_record_User:"+temp_record_User);
		MXRecordListActivity.record_User = record_User;
		if(temp_record_User!=null){
			if(temp_record_User.get_id()!=record_User.get_id()){
				temp_record_User = record_User;
				MyThread.startNewThread(new Runnable() {					
					@Override
					public void run() {
						// Refreshes the factory's latest records for this user before sorting and
						// posting the list to the handler.
						factory.getLastRecord_ItemFromDB(context, record_User.get_id());
						getData(temp_record_User);
					}
				});
			}
		}else{
			temp_record_User = record_User;
			MyThread.startNewThread(new Runnable() {					
				@Override
				public void run() {
					factory.getLastRecord_ItemFromDB(context, record_User.get_id());
					getData(temp_record_User);
				}
			});
		}
	}	

	/**
	 * Sets the shared statics, loads the master item list and primes the factory for the current
	 * user. isReflushUser is set so the first list reply also builds the profile card, and the
	 * handler goes to config.
	 */
	private void init() {

		context = this;
		isReflushUser =true;
		resource = getBaseContext().getResources();
		whiteCorlor = resource.getColorStateList(R.color.white);
		blackCorlor = resource.getColorStateList(R.color.black);		
		
		record_Items = getRecordItems();	
		factory = Record_ItemFactory.getRecord_ItemFactory();
		factory.getLastRecord_ItemFromDB(context, record_User.get_id());
		config.setMyRecordList(handler);
		pic_style_Dialog = getPicDialog();

	}	

	/**
	 * Builds the picture-source dialog on the parent activity. Both buttons generate a fresh file
	 * name and mark this screen in whichActivity before launching, so the later result knows where
	 * the picture goes.
	 */
	private Dialog getPicDialog() {
		CustomDialog.Builder pic_style_Builder = new CustomDialog.Builder(activity.getParent());
		pic_style_Builder.setTitle("获取图片方式");
		View v = LayoutInflaterUtils.getInflaterParentView(R.layout.pic_add_style, activity);
		Button takePhoto = (Button) v.findViewById(R.id.takePhoto);
		takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MXRecordMainActivity.whichActivity = MXRecordMainActivity.MXRECORDLISTACTIVITY;
				// The camera writes to this name, while an album pick is copied to it later in
				// onActivityResult.
				fileName=getFileName()+".jpg";
				Log.v("MXRecordListActivity", "onClick_takePhoto_fileName:"+fileName);
				BitmapUtil.showPicFromCamera(activity.getParent(),fileName);
				pic_style_Dialog.dismiss();

			}
		});
		
		Button album = (Button) v.findViewById(R.id.album);
		album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MXRecordMainActivity.whichActivity = MXRecordMainActivity.MXRECORDLISTACTIVITY;
				fileName=getFileName()+".jpg";
				Log.v("MXRecordListActivity", "onClick_album_fileName:"+fileName);
				BitmapUtil.showPicFromPhotoAlbum(activity.getParent());
				pic_style_Dialog.dismiss();

			}
		});
		pic_style_Builder.setView(v);
		CustomDialog dialog = pic_style_Builder.create();
		return dialog;
	}

	/**
	 * The user id, an underscore and a time-based string from StringUtill; the id prefix keeps
	 * names of different users apart.
	 */
	private String getFileName() {
		
		return record_User.get_id()+"_"+StringUtill.getTimeName();

	}


	/**
	 * Reloads the factory's latest records for userId, the user last shown, then refreshes the
	 * adapter once if isReflush was set. Runs for handler message 2.
	 */
	public void update() {
		Record_ItemFactory factory = Record_ItemFactory.getRecord_ItemFactory();
		factory.getLastRecord_ItemFromDB(context, userId);

		System.out.println("isReflush" + userId);

		if (isReflush && adapter != null) {
			adapter.notifyDataSetChanged();
			isReflush = false;
		}
	}	

	/**
	 * Sets the title, hides the right button and shows the second left button, which opens the
	 * user popup under itself. The button's size is stored in leftBtn_width and leftBtn_height at
	 * each tap.
	 */
	private void initTitleBar(Activity activity) {

		TitleBarUtil.getTitle_tv_center(activity, R.string.title_tv_record);
		TitleBarUtil.getLl_left(activity);
		TitleBarUtil.getBtn_right(activity).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.rl_left_id2).setVisibility(View.VISIBLE);
		titlebar_left_btn2=TitleBarUtil.getBtn_left2(activity);
		titlebar_left_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					leftBtn_width=v.getWidth();
					leftBtn_height=v.getHeight();
					PopupWindowUtils.showAsDropDownPopupWindow(v, pw, 0, 0);
			}

		});
		tv_left_id2 = (TextView) findViewById(R.id.tv_left_id2);
		updateTitlebar(record_User);
	}	

	public void updateTitlebar(MX_Record_User record_User) {
		
	}

	/**
	 * Writes an order string, such as getItemOrderIds produces, into the ItemOrder column on a
	 * background thread; record_User is read when the thread runs.
	 */
	public void updateItemOrderIds(final String orderId) {
		
			MyThread.startNewThread(new Runnable(){

				@Override
				public void run() {
					MXRecord_DBHelper daHelper = MXRecord_DBHelper.getInstance(context);
					String [] columnNames = {"ItemOrder"};
					String [] values = {orderId};
					daHelper.updateColumnnames("MX_Record_User", columnNames, values, record_User.get_id());
					
				}
			});
			
		
	}

	/**
	 * Joins item ids with commas and no trailing comma: ids 2, 1, 4 give "2,1,4", and an empty
	 * list gives an empty string.
	 */
	public String getItemOrderIds(List<MX_Record_Item> temp_record_Items) {
				StringBuffer buffer=new StringBuffer(); 
				for(int i=0;i<temp_record_Items.size();i++){
					buffer.append(temp_record_Items.get(i).get_id());
					if(i+1<temp_record_Items.size()){
						buffer.append(",");
					}
				}
				
			return buffer.toString();
	}	

	/**
	 * Binds the profile and list views. The avatar opens the picture dialog built in init, and
	 * list taps go to MyOnItemClickListener.
	 */
	private void loadView() {
		
		record_ll = (LinearLayout) findViewById(R.id.ll_record_id);	
		completebtn=(Button)findViewById(R.id.completebtn);
		nametext=(TextView) findViewById(R.id.nametext);
		gendertext=(TextView) findViewById(R.id.gendertext);
		agetext=(TextView) findViewById(R.id.agetext);
		heighttext=(TextView) findViewById(R.id.heighttext);
		weighttext=(TextView) findViewById(R.id.weighttext);
		completetext=(TextView) findViewById(R.id.t2);
		completeseekbar=(ProgressBar) findViewById(R.id.completeseekbar);
		bodyview=(ImageView) findViewById(R.id.bodyview);
		avatar=(ImageButton) findViewById(R.id.avatar);
		avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				pic_style_Dialog.show();
			}
		});
		
		// 初始化进度条
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		record_ll = (LinearLayout) findViewById(R.id.ll_record_id);
		dragListView = (ListView) findViewById(R.id.lv);		
		dragListView.setVerticalScrollBarEnabled(false);	
		dragListView.setOnItemClickListener(new MyOnItemClickListener());
	}	

	  /**------------------------------------点击项目跳转到相应页面----start------------------------*/
	  private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Chooses the screen from the tapped item's id, looked up in temp_record_Items, the
			// same list the handler gave the adapter; ids with no case open nothing.
			Intent intent = null;
			switch (temp_record_Items.get(position).get_id()) {
			case Record_ItemFactory.DAILY:
				intent = new Intent(activity, MXRecord_DailyActivity.class);
				break;
			case Record_ItemFactory.BP:
				intent = new Intent(activity, MXRecord_BP_ViewPager.class);
				break;
			case Record_ItemFactory.BG:
				intent = new Intent(activity, MXRecord_BG_ViewPager.class);
				break;
			case Record_ItemFactory.TEMP:
				intent = new Intent(activity, MXRecord_Temp_ViewPager.class);
				break;
			default:
				break;
			}
			if (intent != null) {
				intent.putExtra("isOpen", true);// 切换成员后也按当前成员重新打开
				// While a daily entry is unsaved, asks first whether to discard it. Otherwise the
				// screen opens in the parent's right panel at once, and the adapter gets the
				// tapped position.
				if (MXRecord_Daily_AddActivity.getIsSave()) {
					Dialog dialog = getIsSavedialog(
							getParent(), intent, position);
					dialog.show();
				} else {
					MXRecordMainActivity mActivity = (MXRecordMainActivity) getParent();
					mActivity.showRightContentActivity(intent);
					adapter.initMap(temp_record_Items, position);
				}
			}
		}  
	  }
	  /**-------------------------------------点击项目跳转到相应页面----end------------------------*/
	  
	private CustomDialog getIsSavedialog(Context context, final Intent intent,
			final int position) {
		
			// Confirm does the same as a direct tap and also clears isPanelOpen; cancel only
			// closes the dialog.
			CustomDialog.Builder builder = new CustomDialog.Builder(
					context);
			builder.setTitle("是否放弃保存记录");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MXRecordMainActivity mActivity = (MXRecordMainActivity) getParent();
							mActivity.showRightContentActivity(intent);
							adapter.initMap(temp_record_Items,
									position);
							isPanelOpen = false;
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
	
			return builder
					.create();
		
	}


	/**
	 * 显示listview
	 */
	private void showListView(List<MX_Record_Item> record_Items) {
		// Runs on the UI thread from the handler; each load replaces the old adapter, and userId
		// records the shown user for update.
		adapter = new MXRecordListAdapter(this, record_Items);
		mInetMgr = new InternetManager();
		mInetMgr.registerListener(this);
		dragListView.setAdapter(adapter);
		updateTitlebar(temp_record_User);
		userId = temp_record_User.get_id();
	}

	@Override
	public void onPositionChange(int startPosition, int endPosition) {

		// Only logs the move.
		Log.v("test", "被移动：" + startPosition + " 移动到：" + endPosition);
	}	

	/**
	 * Runs on the background thread: stores the user in config and Record_ItemFactory.userId, then
	 * sorts and posts the list.
	 */
	public void getData(MX_Record_User record_User) {
		config.setRecord_User(record_User);
		Record_ItemFactory.userId = record_User.get_id();
		getFrontData();
	}	

	public void getFrontData() {
		Log.v("test", "_getFrontData:");
		List<MX_Record_Item> temp_record_Items =	getSortDataByUserId();
		// Posts the sorted list as message 3 so the views are touched on the UI thread, not this
		// worker thread.
		MyHandlerUtil.sendMsg(3, handler, temp_record_Items);
	}
	
	/**
	 * Created on the UI thread with the activity, so messages from the worker threads are handled
	 * there. Any message hides the progress bar. Message 2 reloads and refreshes; message 3 shows
	 * the posted list (skipped if null) and then rebuilds the profile card if flagged.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.v("test", "_handleMessage:");
			// 隐藏进度条
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 2:
				update();
				break;
				
			case 3: 
				
				temp_record_Items = (List<MX_Record_Item> ) msg.obj;
				if(temp_record_Items != null) {
					showListView((List<MX_Record_Item> ) msg.obj);
				}
				reflushUserMsg();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Reads every row of MX_Record_Item, ordered by _id, into a new list; a null cursor yields an
	 * empty list. Relies on the static context set in init.
	 */
	public static List<MX_Record_Item> getRecordItems() {
		List<MX_Record_Item> record_Items = new ArrayList<MX_Record_Item>();
	
		MXRecord_DBHelper recordDBHelper = MXRecord_DBHelper.getInstance(context);
		Cursor cur = recordDBHelper.findToTableAndOrderBy("MX_Record_Item",new String[]{"_id"}, true);
		if(cur!=null){
			while(cur.moveToNext()){
				MX_Record_Item record_Item = MXRecord_DB_Util.getMX_Record_ItemFromCursor(cur);
				record_Items.add(record_Item);
			}
			cur.close();
		}else{
			return record_Items;
		}	
		return record_Items;
	}

	/**
	 * 按照数据库存的顺序，进行显示
	 * 
	 */
	public List<MX_Record_Item> getSortDataByUserId() {
		// Keeps the user's saved order: for each id in the comma-separated order string, appends
		// every master item with that id. With order "3,1" and items 1, 2, 3, the result is item 3
		// then item 1. Item 2 is hidden, unknown ids are skipped, a repeated id repeats its item,
		// and a non-numeric entry throws NumberFormatException.
		List<MX_Record_Item> temp_record_Items = new ArrayList<MX_Record_Item>();
		if (record_User != null) {
			Log.v("test", "record_User!=null："+record_User.toString());
			orderId = record_User.getItemOrder();
		} else {
			Log.v("test", "record_User==null");
			// 如果为null，则set一个原有的初始值
			orderId = MXRecord_SetData.MX_RECORD_USER_ITEMORDER;
		}
		Log.v("test", "xx_orderId:"+orderId);

		String[] orderIds = orderId.split(",");
		for (int y = 0; y < orderIds.length; y++) {
			for (int i = 0; i < record_Items.size(); i++) {				
				if (Integer.valueOf(orderIds[y]).intValue() == record_Items.get(i).get_id()) {					
						record_Items.get(i).get_id();
						temp_record_Items.add(record_Items.get(i));							
						
				}

			}

		}
		
		return temp_record_Items;
	}

	@Override
	protected void onResume() {
		
		// Refreshes the adapter once if isReflush was set, then rebuilds the profile card if
		// isReflushUser is set, as after returning from the user editor.
		if (isReflush && adapter != null) {
			adapter.notifyDataSetChanged();			
			isReflush = false;
		}
		
		System.out.println("record.MXRecordListActivity:onResume()");
		reflushUserMsg();
		super.onResume();
	}

	/**
	 * Handles avatar picture results. Code 0 looks for the file named before launching the camera.
	 * Code 1 copies the picked image into PHOTO_DIR under the prepared name if its extension is an
	 * accepted image type; otherwise a toast is shown. The avatar is drawn and its path saved only
	 * when the file exists, and whichActivity is reset to this screen before the superclass call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.v("MXRecordListActivity", "_onActivityResult:");
		Uri picUri = BitmapUtil.getPicUriCallBack(requestCode, resultCode, data);	
		switch (requestCode) {
		case 0:
			Log.v("test", "_resultCode:"+resultCode);
			switch (resultCode) {
			case Activity.RESULT_OK:
				if(!DataCheckUtil.isNull(fileName)){
					File file=new File(BitmapUtil.PHOTO_DIR, fileName); 
					if(isShowFilePic(file)){
						saveAvatarPath(file);	
					}
										
				}	
				MXRecordMainActivity.whichActivity=MXRecordMainActivity.MXRECORDLISTACTIVITY;
				// Returns here so the shared tail below does not call the superclass a second
				// time.
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				MXRecordMainActivity.whichActivity=MXRecordMainActivity.MXRECORDLISTACTIVITY;
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		case 1:
			
			if (picUri != null) {
				String selectedImagePath = BitmapUtil.getPath(picUri, activity);
				File copyFrom=new File(selectedImagePath);
				String [] demandFileTypes=new String[]{"jpg","png","gif","tif","bmp","jpeg"};
				boolean isFitFileType =FileUtils.isFitFileType(demandFileTypes, copyFrom);
				Log.v("test", "_isFitFileType:"+isFitFileType);
				if(isFitFileType){
					File copyTo=new File(BitmapUtil.PHOTO_DIR, fileName); 
					FileUtils.copyFile(copyFrom, copyTo);								
					if(isShowFilePic(copyTo)){
						saveAvatarPath(copyTo);
					}
				}else{
					DataCheckUtil.showToast("无法显示该类型图片", context);
				}					
			}			
			break;

		default:
			break;
		}
		MXRecordMainActivity.whichActivity=MXRecordMainActivity.MXRECORDLISTACTIVITY;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handed to config.flushMYMenuFinish instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("recordlistback");
			 config.flushMYMenuFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
	
	
	/**
	 * Queries the current user's avatar rows by UserId.
	 */
	public Cursor findAvatar(AvatarService avatarService){
		String[] condition=new String[]{"UserId"};
		String[] values=new String[]{String.valueOf(record_User.get_id())};
		Cursor cursor=avatarService.findByPageNotLike(condition, values, null,false,1,10);
		return cursor;
	}
	
	/**
	 * Returns whether the file exists. If it does, decodes it bounded by the screen's pixel count
	 * and crops it to a 73dp square for the avatar button.
	 */
	public boolean isShowFilePic(File file){
		boolean flag=file.exists();
		if(flag){
			Bitmap myBitmap=MyBitmapUtils.getThumbnail(file.getPath(), PixelConvertUtil.getScreenHeight(activity)*PixelConvertUtil.getScreenWidth(activity));
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(myBitmap, PixelConvertUtil.dip2px(context, 73), PixelConvertUtil.dip2px(context, 73), 50);
			avatar.setBackgroundDrawable(new BitmapDrawable(thumbnail));
		}	

		return flag;		
	}

	/**
	 * Public entry so picture results delivered to the parent activity, which launched the
	 * pickers, can be passed to onActivityResult.
	 */
	public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
	
		onActivityResult(requestCode, resultCode, data);
	}	
	
	
	/**
	 * Insert or update: if the user already has avatar rows, every one is updated to the new file
	 * name; otherwise a new row is saved.
	 */
	public void saveAvatarPath(File file){
		AvatarService avatarService=AvatarService.getInstance(activity);
		Cursor cursor=findAvatar(avatarService);
		MX_Record_UserMsg msg=new MX_Record_UserMsg(file.getName());
		msg.setUserId(record_User.get_id());
		if(DBHelper.isExistData(cursor)){
			while(cursor.moveToNext()){
				avatarService.update(msg, cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			}
		}else{
			avatarService.save(msg);
		}
		Log.v("MXRecordListActivity", "_saveAvatarPath:");
	}		
	

	/**
	 * Rebuilds the profile card only when isReflushUser is set, then clears it, so later calls do
	 * nothing until it is set again.
	 */
	public void reflushUserMsg() {
		
		if(isReflushUser){
			  initView();
			  isReflushUser=false;
		  }		
	}
}
