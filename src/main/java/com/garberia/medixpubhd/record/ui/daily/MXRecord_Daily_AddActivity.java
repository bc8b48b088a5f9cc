/*
 * Shows the form for adding or editing a daily note, with its content, a star score, a date and
 * time, and linked photos and recordings, inside a panel owned by MXRecord_DailyActivity. onCreate
 * builds the screen in a fixed order: views first, then the title bar, then the dialogs that need
 * those views, then the fields filled from the launching bundle or from draft values kept in the
 * shared config. The photo and audio screens work on lists held in config. On confirm, the note
 * row is written, new media rows are linked to its id, removed media rows and their files are
 * deleted, and other lists are told to refresh. A static getIsSave lets other classes check the
 * same static views and record for unsaved changes before the panel closes.
 */
package com.garberia.medixpubhd.record.ui.daily;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_Audio;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.entity.MX_Record_Photo;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.myview.wheelview.NumericWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.record.service.AudioService;
import com.garberia.medixpubhd.record.service.PhotoService;
import com.garberia.medixpubhd.record.ui.utils.PicAddActivity;
import com.garberia.medixpubhd.util.myview.date_wheelview.RecordDate_add_OnWheelScrollListener;
import com.garberia.medixpubhd.util.BitmapUtil;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.LayoutInflaterUtils;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.date_wheelview.Date_WheelView;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MXRecord_Daily_AddActivity extends MyActivity implements View.OnClickListener{
	/**
	 * Suject      : UI for 手记添加模块
	 */
	private static final String TAG = "MXRecord_Daily_AddActivity";
	private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	/**
	 * Reset and recomputed on each getIsSave call, so it only reflects the last check.
	 */
	public static boolean isSave=false;
	public static Integer[] HOUR={0,23};//时
	public static Integer[] MINUTE={0,59};//分
	public static final String[] my_wv_left_data={"上午","下午"};
	public static final Integer[] YEAR={1970,2070};//年
	public static Integer[] MONTH={1,12};//月
	public static Integer[] DAY={1,31}; //日
	private float fraction;//接收一个rating值
	private Bundle myBundle;
	
	/**
	 * Static so that the static getIsSave can read the live view from outside an instance; it
	 * points at the views of the most recently created instance.
	 */
	private static RatingBar ratingBar1;//rating值
	private Button add_photo;
	private Button score,dateBtn;
	private Button dailyMai;
	private Button titlebar_ensure_btn;//确定按钮
	private static EditText content;//内容EditText
	private TextView addAudioCount;//显示录音个数
	private TextView addPhotoCount;//显示照片个数
	private TextView addScoreCount;//显示分数
	private TextView ss;
	private LinearLayout ratingbarL;
	private CustomDialog datePickerDialog;//日期对话框
	private int Style = -1;//风格
	/**
	 * Full timestamp written to the database, kept as "yyyy-MM-dd HH:mm:ss" text; seconds are
	 * always forced to ":00" where this class sets it.
	 */
	private static String RecordDate;//日期
	/**
	 * Non-null means edit mode; after a save it is replaced by an in-memory copy of what was just
	 * written, so later change checks compare against the saved state.
	 */
	private static MX_Record_Daily record_Daily;//当前记录
	/**
	 * Stays -1 until confirm copies the rating into it.
	 */
	private int Score = -1;//分数
	private Dialog isSavedialog = null;
	private Boolean showScore = true;
	/**
	 * Copied once at construction, so a later change to the factory's userId is not seen by this
	 * instance.
	 */
	private int userId = Record_ItemFactory.userId;
	private StringBuilder y_m_d;
	private StringBuilder h_M;
	private WheelView my_wv_year;
	private WheelView my_wv_month;//选择月份wheelview
	private WheelView my_wv_day;		//选择日wheelview
	private WheelView my_wv_hour;//小时控件
	private WheelView my_wv_minute;//分控件
	private NumericWheelAdapter time_wv_rightAdapter;
	private Activity activity = this;
	private TextView title_tv;
	private String wv_Time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before loadView, and loadView must run before initDialog, because
		// the date dialog writes into dateBtn.
		setContentView(R.layout.mx_record_daily_add);
		config = (Config)getApplicationContext();
		init();
		loadView();
		initTitleBar();
		initDialog();
		initView();
	}
	/**
	 * 初始化
	 */
	private void init(){
		y_m_d = new StringBuilder();
		h_M = new StringBuilder();
		config = (Config)getApplicationContext();
	}
	/**
	 * 初始化日期dialog和是否保存记录对话框
	 */
	private void initDialog(){
		// Both dialogs are built on the grandparent activity's context, so this activity must be
		// hosted two levels deep or getParent() returns null here.
		getDatePickerDialog(this.getParent().getParent());
		isSavedialog = getIsSavedialog(this.getParent().getParent());
	}
	/**
	 * 判断是否作过添加或者修改，或者添加过录音和照片
	 * @return 返回boolean值，用来调整对话框
	 */
	public static Boolean getIsSave(){
		// In edit mode any difference counts: trimmed text, rating, or the saved and temp media
		// lists differing in size or in name at any index, compared in order. In add mode any
		// saved media or non-blank text counts. With the panel closed the result is always false.
		isSave = false;
		if(MXRecordListActivity.isPanelOpen){
			if(record_Daily!=null){//修改
				Log.v(TAG, "修改");
				if(!content.getText().toString().trim().equals(record_Daily.getContent())){
					isSave = true;
				}
				Log.v(TAG, "修改1" + isSave);
				if(ratingBar1.getRating()!=record_Daily.getScore()){
					isSave = true;
				}
				Log.v(TAG, "修改2" + isSave);
				// Example: temp holds names a,b and saved holds a,c; the sizes match but index 1
				// differs, so isSave becomes true. Reordering the same names also counts as a
				// change.
				if(config.getTempRecord_Audios().size()==config.getSaveRecord_Audios().size()){
					for(int i = 0; i<config.getSaveRecord_Audios().size(); i++){
						if(!config.getSaveRecord_Audios().get(i).getName().
								equals(config.getTempRecord_Audios().get(i).getName())){
							isSave = true;
						}
					}
					Log.v(TAG, "修改4" + isSave);
				}else{
					isSave = true;
					Log.v(TAG, "修改5" + isSave);
				}
				if(config.getTempRecord_Photos().size()==config.getSaveRecord_Photos().size()){
					for(int i = 0; i<config.getTempRecord_Photos().size(); i++){
						if(!config.getSaveRecord_Photos().get(i).getName().
								equals(config.getTempRecord_Photos().get(i).getName())){
							isSave = true;
						}
					}
					Log.v(TAG, "修改6" + isSave);
				}else{
					isSave = true;
					Log.v(TAG, "修改7" + isSave);
				}
			}else{//新增
				Log.v(TAG, "新增");
				if(config.getSaveRecord_Audios()!=null && config.getSaveRecord_Audios().size() > 0){
					isSave = true;
				}
				if(config.getSaveRecord_Photos()!=null && config.getSaveRecord_Photos().size() > 0){
					isSave = true;
				}
				if(content!=null && !content.getText().toString().trim().equals("")){
					isSave = true;
				}
			}
		}
		return isSave;
	}
	/**
	 * 是否保存记录对话框
	 * @param context
	 * @return 各种对话框参数的设置
	 */
	private CustomDialog getIsSavedialog(Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("是否放弃保存记录");		
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Discards the draft by closing the panel; nothing is written to the database.
				arg0.dismiss();
				MXRecord_DailyActivity.panel.close();
				MXRecordListActivity.isPanelOpen = false;
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}
	/**
	 * Called last in onCreate, after the date dialog has already filled RecordDate and dateBtn
	 * with the current time, so an edited record overrides those defaults here.
	 */
	private void initView() {
		//接收从前一个Activity传递过来的数据
		myBundle = getIntent().getExtras();
		//不为空是是修改，或者是从编辑记录中转过来的，为空则为添加
		if(myBundle != null){
			//风格
			Style =  myBundle.getInt("Style");
			//记录的实体
			record_Daily = (MX_Record_Daily) myBundle.getSerializable("record_Daily");
			if(record_Daily!=null){
				content.setText(record_Daily.getContent());
				ratingBar1.setRating(record_Daily.getScore());
				addScoreCount.setText(String.valueOf((int)ratingBar1.getRating()));
				
				dateBtn.setText(RecordDateToMMdd_HHmm(record_Daily.getRecordDate()));
				// Keeps the first 16 characters, the "yyyy-MM-dd HH:mm" part, and appends ":00",
				// so any stored seconds are dropped.
				RecordDate = record_Daily.getRecordDate().substring(0, 16) + ":00";
			}
		}
		// Draft values stored in config by the photo and audio buttons take priority over the
		// bundle, so text typed before opening those screens returns when this screen is rebuilt;
		// a score of -1 means no draft score.
		if(!config.getContent().equals("")){
			content.setText(config.getContent());
		}
		if(config.getScore()!=-1){
			ratingBar1.setRating(config.getScore());
			addScoreCount.setText(String.valueOf((int)ratingBar1.getRating()));
		}
		//对RatingBar的监听
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Shows the rating truncated to an int, so 3.5 stars displays as 3.
				addScoreCount.setText(String.valueOf((int)ratingBar1.getRating()));
			}
		});
	}

	/**
	 * 重新显示，调用activity的onResume方法被调用
	 */
	private void refresh(){
		//1设置音频显示个数
		List<MX_Record_Audio> saveRecord_Audios = config.getSaveRecord_Audios();
		// A null list is shown as zero rather than failing, since config may not have been filled
		// yet.
		if(saveRecord_Audios!=null){
			addAudioCount.setText(String.valueOf(saveRecord_Audios.size()));
		}else{
			addAudioCount.setText("0");
		}
		//2设置照片显示个数
		List<MX_Record_Photo> saveRecord_Photos = config.getSaveRecord_Photos();
		Log.v("test", "refresh_saveRecord_Photos:"+saveRecord_Photos);
		if(saveRecord_Photos!=null){
			addPhotoCount.setText(String.valueOf(saveRecord_Photos.size()));
		}else{
			addPhotoCount.setText("0");
		}
	}
	/**
	 * 初始化TitleBar标题和事件
	 */
	private void initTitleBar() {
		//设置Title Text
		title_tv = TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_adddaily);
		//设置确定和取消的Button标题
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation only when getIsSave finds changes; otherwise the panel
				// closes at once.
				if (MXRecord_Daily_AddActivity.getIsSave()) {
					isSavedialog.show();
				}else{
					MXRecord_DailyActivity.panel.close();
					MXRecordListActivity.isPanelOpen = false;
				}
				// Dropping the bundle stops later photo or audio screens from being given the old
				// record.
				myBundle = null;
			}
		});
		
		TitleBarUtil.showLongTitle(activity);
		titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.titlebar_btn_bg_sl);
		titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkData()){
					//分数
					MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(activity);
					Score = (int)ratingBar1.getRating();
					Log.v("test", Score+"");
					//赋值
					String[] keys = MXRecord_SetData.MX_RECORD_DAILY_ADDCOLUMNNAMES;
					// The order of these values must match the column order in
					// MX_RECORD_DAILY_ADDCOLUMNNAMES, because the helper pairs keys and values by
					// index.
					String[] values = { 
							Record_ItemFactory.values[0],
							RecordDate,
							content.getText().toString().trim(),
							String.valueOf(Score),
							String.valueOf(Style),
					};
					if(record_Daily != null){//修改记录
						// Edit mode updates the existing row by its id; add mode inserts a new
						// row.
						dbHelper.updateColumnnames("MX_Record_Daily", keys, values, record_Daily.get_id());
					}else{//添加记录
						if(checkData()){//不为空
							dbHelper.addDataToDB("MX_Record_Daily", keys, values);
						}
					}
					//标识修改或者添加都影响了记录
					MXRecordListActivity.isReflush = true;
					//数据最新的记录，添加或者修改
					Record_ItemFactory.record_Daily = Record_ItemFactory.getLastRecord_Daily(dbHelper, userId,activity);
					Log.v("test", "_Record_ItemFactory.record_Daily:"+Record_ItemFactory.record_Daily);
					Log.v("test", "_record_Daily:"+record_Daily);
					int recordId;
					// This local Style shadows the field, so media are linked with the style of
					// the stored record rather than the value read from the bundle.
					int Style;
					if(record_Daily == null){
						recordId = Record_ItemFactory.record_Daily.get_id();
						Style = Record_ItemFactory.record_Daily.getStyle();
					}else{
						recordId = record_Daily.get_id();
						Style = record_Daily.getStyle();
					}
					//对音频采取的操作
					doAudioDB(Style, recordId);
					//对照片采取的操作
					doPhotoDB(Style, recordId);
					//实例化记录--------------------------------------------
					record_Daily = new MX_Record_Daily();
					record_Daily.setScore(Score);
					record_Daily.setStyle(Style);
					record_Daily.set_id(recordId);
					record_Daily.setRecordDate(RecordDate);
					record_Daily.setContent(content.getText().toString().trim());
					//临时记录保存一份
					config.setTempRecord_Photos(config.getSaveRecord_Photos());
					config.setTempRecord_Audios(config.getSaveRecord_Audios());
					config.setRecordDaily(record_Daily);
					myBundle = null;
					//添加或者修改结束之后，更新list
					MXRecord_DailyActivity.isInitList = true;
					//通知刷新AllRecord模块的RecordList
					config.flushMyDailyListHandler();
					config.flushMyRecordListHandler();
					// After an add the panel closes; after an edit the editor screen is shown in
					// its place.
					if(Config.IsAdd){
						MXRecord_DailyActivity.panel.close();
					}else{
						Intent intent = new Intent(activity, MXRecord_Daily_EditorActivity.class);
						//对Activity中转进行处理
						MXRecord_DailyActivity.showActivity(intent);
					}
					MXRecord_DailyActivity.tempPisition = -1;
				}else{
					DataCheckUtil.showToast("记录内容不能为空",activity);// 提示语			
				}
			}
		});
	}
		
	/**
	 * 数据是否不为空
	 * @return boolean
	 */
	private boolean checkData() {
		// Returns false when the date is missing or when the content is blank, shaking and
		// focusing the field at fault; the date is checked first.
		boolean result = false;
		if(!dateBtn.getText().toString().equals("") && !dateBtn.getText().toString().equals("请输入日期")){
			if(content.getText().toString().trim().equals("")){//内容设置不能为空
				content.requestFocus();
				content.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake));
			}else{
				result = true;
			}
		}else{
			// Writing the placeholder keeps later checks failing until a date is picked in the
			// dialog.
			dateBtn.setText("请输入日期");
			dateBtn.requestFocus();
			dateBtn.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake));
		}
		return result;
	} 
	/**
	 *加载布局
	 */
	private void loadView() {
		//加载布局
		content = (EditText) findViewById(R.id.content);//正文
		ratingbarL = (LinearLayout) findViewById(R.id.ratingbarL);
		ss = (TextView) findViewById(R.id.ss);
		addPhotoCount = (TextView) findViewById(R.id.addphotocount);//显示照片个数
		addAudioCount = (TextView) findViewById(R.id.addaudiocount);//显示录音个数
		addScoreCount = (TextView) findViewById(R.id.addscorecount);//显示分数
		dateBtn = (Button) findViewById(R.id.date);
		dateBtn.setOnClickListener(this);
		dailyMai = (Button) findViewById(R.id.add_audio);
		score = (Button) findViewById(R.id.score);//打分
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar1.setIsIndicator(false);//是否指示
		score.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each press swaps which of ss and the rating bar row is visible; showScore
				// remembers which one is currently shown.
				if(showScore){
					ss.setVisibility(View.GONE);
					ratingbarL.setVisibility(View.VISIBLE);
					showScore = false;
				}else{
					ss.setVisibility(View.VISIBLE);
					ratingbarL.setVisibility(View.GONE);
					showScore = true;
				}
			}
		});
 
		add_photo = (Button) findViewById(R.id.add_photo);
		//添加照片button的事件
		add_photo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,PicAddActivity.class);
				if(myBundle!=null){
					intent.putExtras(myBundle);
				}
				// The text and score are stored in config before the photo screen opens, so
				// initView can put them back if this screen is rebuilt.
				config.setContent(content.getText().toString().trim());
				config.setScore((int)ratingBar1.getRating());
				MXRecord_DailyActivity.showActivity(intent);
			}
		});
		//添加音频的事件
		dailyMai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MXRecord_Daily_MediaActivity.class);
				if(myBundle!=null){
					intent.putExtras(myBundle);
				}
				// Same draft hand-off as the photo button, so switching to the recorder keeps the
				// typed text and score.
				config.setContent(content.getText().toString().trim());
				config.setScore((int)ratingBar1.getRating());
				MXRecord_DailyActivity.showActivity(intent);
			}
		});
	}
	/**
	 * 添加日期对话框
	 * @param context
	 * @return 日期对话框
	 */
	private CustomDialog getDatePickerDialog(Context context) {
		// The flag stays true while the wheels are in use and is reset on confirm, cancel and any
		// dismiss.
		RecordDate_add_OnWheelScrollListener.isFormat = true;
		Calendar c =Calendar.getInstance();
		//获取当前年月日时分
		int curYears=c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed on unchanged to MyDateUtil.
		int curMonths=c.get(Calendar.MONTH);
		int curDays=c.get(Calendar.DAY_OF_MONTH);
		int curHours=c.get(Calendar.HOUR_OF_DAY);
		int curMinutes=c.get(Calendar.MINUTE);
		y_m_d = MyDateUtil.getSpell_Y_M_D(curYears, curMonths, curDays);
		h_M = MyDateUtil.getSpell_H_M(curHours, curMinutes);
			
		// Sets the default record time to now, with the seconds fixed at ":00".
		RecordDate = y_m_d.toString() + h_M.toString() + ":00";
		Log.v(TAG, "getDatePickerDialog_RecordDate:" + RecordDate);
		String formatTime = RecordDateToMMdd_HHmm(RecordDate);
		Log.v(TAG, "formatTime:" + formatTime);
		dateBtn.setText(formatTime);
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		CustomDialog.Builder builder= new CustomDialog.Builder(context);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		View y_m_d_h_min=LayoutInflaterUtils.getInflaterParentView(R.layout.y_m_d_h_min,this);
		// Binds the wheel layout to dateBtn, so scrolling the wheels can change the button text
		// before confirm.
		Date_WheelView.getTimeView(dateBtn, y_m_d_h_min);
		
		layout.addView(y_m_d_h_min);
		builder.setView(layout);
		builder.setMessage("请输入日期");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// Only confirm copies the wheel value into RecordDate; cancel leaves the earlier
				// date in place.
				RecordDate = Date_WheelView.scrollListener.getY_M_d_h_m();
				String dateStr = RecordDateToMMdd_HHmm(RecordDate);
				dateBtn.setText(dateStr);
				RecordDate_add_OnWheelScrollListener.isFormat = false;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				RecordDate_add_OnWheelScrollListener.isFormat = false;
				dialog.dismiss();
			}
		});
		datePickerDialog = builder.create();
		datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Covers dismissals made without either button, such as pressing back.
				RecordDate_add_OnWheelScrollListener.isFormat = false;
			}
		});
		return datePickerDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date:
			Log.e("test", "~~~~~~~~~~onClick");
			datePickerDialog.show();
			break;

		default:
			break;
		}	
		
	}
	/**
	 * 在结束这个Activity的时候清空一次数据
	 */
	@Override
	public void finish() {
		//清空所有的临时集合
		config.setSaveRecord_Photos(new ArrayList<MX_Record_Photo>());
		config.setDeleteRecord_Photos(new ArrayList<MX_Record_Photo>());
		config.setSaveRecord_Audios(new ArrayList<MX_Record_Audio>());
		config.setDeleteRecord_Audios(new ArrayList<MX_Record_Audio>());
		super.finish();
	}
	/**
	 * 当不保存程序的时候，删除新增的但没有保存的照片file
	 * @param fileName  保存到数据库的路径中的后的文件
	 */
	public static void deletePhotoFileByNoSave(String fileName){
		//删除拍摄的原照片
		File file = BitmapUtil.PHOTO_DIR;
		// Looks only in the photo folder by bare file name; a missing file is skipped, and a
		// failed delete is ignored.
		File deleteFile = new File(file, fileName);
		if(deleteFile.exists()){
			deleteFile.delete();
		}
	}
	/**
	 * 同上
	 * 当不保存程序的时候，删除新增的但没有保存的录音file
	 * @param fileName
	 */
	public static void deleteAudioFileByNoSave(String fileName){
		//删除录音的文件
		File deleteFile = new File(Environment.getExternalStorageDirectory()+"/MediXPubHD/",fileName);
		if(deleteFile.exists()){
			deleteFile.delete();
		}
	}
	/**
	 * photo添加或者修改结束之后的操作
	 * @param model_id
	 * @param record_id
	 */
	public void doPhotoDB(int model_id,int record_id){
		List<MX_Record_Photo> saveRecord_Photos = config.getSaveRecord_Photos();
		List<MX_Record_Photo> deleteRecord_Photos = config.getDeleteRecord_Photos();
		Log.v("test", "doPhotoDB_saveRecord_Photos:"+saveRecord_Photos);
		Log.v("test", "doPhotoDB_deleteRecord_Photos:"+deleteRecord_Photos);
		PhotoService photoService = PhotoService.getInstance(activity);
		//保存的照片实体
		if(saveRecord_Photos != null){
			//保存与model_id，record_id有联系
			for (MX_Record_Photo mx_Record_Photo : saveRecord_Photos) {
				Log.v("test", "_entity:"+mx_Record_Photo);
				Log.v("test", "_entity.get_id():"+mx_Record_Photo.get_id());
				Log.v("test", "_recordId:"+record_id);
				// A record id of 0 marks a photo not yet linked; already linked photos are
				// skipped, so saving an edited note again does not insert duplicates.
				if(mx_Record_Photo.getRecordId() == 0){
					mx_Record_Photo.setModelId(model_id);
					mx_Record_Photo.setRecordId(record_id);
					photoService.save(mx_Record_Photo);
				}
			}
		}
		//删除的照片的实体
		if(deleteRecord_Photos != null){
			for (MX_Record_Photo mx_Record_Photo : deleteRecord_Photos) {
				// Removes the database row and then the file with the same name from disk; this
				// cannot be undone.
				photoService.delete(mx_Record_Photo.get_id());
				//删除照片文件
				deletePhotoFileByNoSave(mx_Record_Photo.getName());
			}
		}
	}
	/**
	 * audio添加或者修改结束之后的操作
	 * @param model_id
	 * @param record_id
	 */
	public void doAudioDB(int model_id,int record_id) {
		List<MX_Record_Audio> saveRecord_Audios = config.getSaveRecord_Audios();
		List<MX_Record_Audio> deleteRecord_Audios = config.getDeleteRecord_Audios();
		AudioService audioService = AudioService.getInstance(activity);
		Log.v("test", "doAudioDB_saveRecord_Audios:"+saveRecord_Audios);
		Log.v("test", "doAudioDB_deleteRecord_Audios:"+deleteRecord_Audios);
		//保存的音频的实体
		if(saveRecord_Audios != null){
			for (MX_Record_Audio mx_Record_Audio : saveRecord_Audios) {
				// As with photos, only unlinked recordings (record id 0) are given the model and
				// record ids and saved.
				if(mx_Record_Audio.getRecordId() == 0){
					mx_Record_Audio.setModelId(model_id);
					mx_Record_Audio.setRecordId(record_id);
					audioService.save(mx_Record_Audio);
				}
			}
		}
		//删除的音频的实体
		if(deleteRecord_Audios != null){
			for (MX_Record_Audio mx_Record_Audio : deleteRecord_Audios) {
				Log.v("test", "_entity_Audio:"+mx_Record_Audio);
				Log.v("test", "_entity.get_id()_Audio:"+mx_Record_Audio.get_id());
				Log.v("test", "_recordId_Audio:"+record_id);
				// Deletes the row by id and then the file, so a recording removed in the media
				// screen is gone for good only after confirm.
				audioService.delete(mx_Record_Audio.get_id());
				//删除音频文件
				deleteAudioFileByNoSave(mx_Record_Audio.getName());
			}
		}
	}
	/**
	 * Activity又呼吸到UI的时候，这个方法将被调用
	 */
	@Override
	protected void onResume() {
		// Refreshing on resume updates the counts after returning from the photo or audio screens,
		// which change the config lists.
		refresh();
		super.onResume();
	}
	public String RecordDateToMMdd_HHmm(String RecordDate) {
		// DateFormat.parse reads from the start of the string and ignores trailing text, so a full
		// "yyyy-MM-dd HH:mm:ss" value parses and the result reads as "MM-dd HH:mm".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateStr;
		try {
			Date date1 = dateFormat.parse(RecordDate);
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
			dateStr = dateFormat1.format(date1);
		} catch (ParseException e) {
			//如果转换过程中发生异常，就得到当前时间
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
			Date date1 = new Date();
			dateStr = dateFormat1.format(date1);
			
		}
		return dateStr;
	}
}
