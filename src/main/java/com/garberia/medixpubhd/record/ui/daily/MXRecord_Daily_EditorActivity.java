/*
 * Shows one saved daily record read from the application Config: its text, score, date, audio list
 * and photo grid. onCreate reads the record's audio rows from the database on the UI thread, fills
 * each row's duration from MediaStore, and stores the list in config as the temporary audios.
 * Photos load on a worker thread from onResume and come back through the handler as message 2,
 * which stores them in config and fills the grid. The edit button copies the temporary audio and
 * photo lists into config's save lists and opens the add screen; cancel and finish reset config.
 */
package com.garberia.medixpubhd.record.ui.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.adapter.MX_Record_MediaAdapter;
import com.garberia.medixpubhd.record.entity.MX_Record_Audio;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.entity.MX_Record_Photo;
import com.garberia.medixpubhd.record.service.AudioService;
import com.garberia.medixpubhd.record.service.PhotoService;
import com.garberia.medixpubhd.record.ui.utils.MYPicAddAdapter;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.MyThread;
import com.garberia.medixpubhd.util.ProgressDialogUtil;
import com.garberia.medixpubhd.util.ScanSDCardReceiver;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MXRecord_Daily_EditorActivity extends MyActivity {
	
	/**
	 * Static so other screens can reach it; a new player is assigned in every loadView, and both
	 * title buttons here and the media screen's back button pause it.
	 */
	public  static  MediaPlayer  media ;
	private TextView title_tv;
	private Activity activity;
	private GridView gridview; 
	private Button titlebar_ensure_btn;
	private TextView editorContent,daTextView;
	/**录音列表*/
	private List<MX_Record_Audio> recordAudio;
	private ListView listView;
	protected static final int PROGRESS_CHANGED = 0X101;
	private RatingBar ratingBar;
	private MYPicAddAdapter adapter;
	private MX_Record_MediaAdapter adapter1;
	private Handler handler;
	private static TextView  audiostatus;
	/**
	 * Projection for the MediaStore query in getData, which reads by position: index 1 is DURATION
	 * and index 0 is TITLE, so reordering breaks it.
	 */
	static String media_info[] = new String[]{
		    MediaStore.Audio.Media.TITLE,
		    MediaStore.Audio.Media.DURATION,// 播放时长，单位：毫秒
		    MediaStore.Audio.Media.ARTIST,
		    MediaStore.Audio.Media._ID,     //_id是指数据库中的ID，这个值在每首歌曲中都是唯一的
		    MediaStore.Audio.Media.DISPLAY_NAME,
		    MediaStore.Audio.Media.DATA,//音乐文件路径
		    MediaStore.Audio.Media.ALBUM_ID//存放专辑编号
	  };
	private int oldposition = -1;
	private ScanSDCardReceiver receiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: loadView must run before initView and showAudio because they use its
		// views, and getData fills recordAudio before showAudio binds it.
		setContentView(R.layout.mx_record_editor);
		config=(Config) getApplicationContext();
		init();
		initHandler();
		loadView();
		initTitleBar();
		initView();
		getData();
		this.showAudio(recordAudio);
		
	}
	private void showAudio(List<MX_Record_Audio> audios) {
		// The first call binds the adapter to the given list; later calls only notify, so they
		// show changes only if that same list object was changed.
		if(adapter1==null){
			adapter1=new MX_Record_MediaAdapter(activity,this, audios);
			listView.setAdapter(adapter1);
		}else{
			adapter1.notifyDataSetChanged();
		}
		
	}
	private void initHandler() {
		// Created on the UI thread, so messages posted from the photo worker are handled here and
		// may touch views; any message also closes the progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ProgressDialogUtil.close();
				switch (msg.what) {
				case 2:
					List<MX_Record_Photo> record_Photos=(List<MX_Record_Photo>) msg.obj;
					// The list is stored in config and then read back, so the grid shows what
					// config holds.
					config.setTempRecord_Photos(record_Photos);
					record_Photos=config.getTempRecord_Photos();
					if(record_Photos!=null){
						showView(record_Photos);
					}
					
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
		// Makes the first onResume load photos once; onResume clears it again.
		MXRecord_DailyActivity.isInitList=true;
		MYPicAddAdapter.isDeleteAble=false;
	}
	//SD卡的跟目录
	public static  String getSDPath(){
		// Returns null when external storage is not mounted.
		boolean sdCardExist=Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			return Environment.getExternalStorageDirectory().toString();
		}else{
			return null;
		}
	}
	private void getData() {
		// Style and id of the record held in config select the audio rows.
		int Style = config.getRecordDaily().getStyle();
		int RecordId = config.getRecordDaily().get_id();
		Log.v("test", "getSDPath:" + this.getSDPath());
		recordAudio= this.getAudioFileData(Style, RecordId);
		
		config.setTempRecord_Audios(recordAudio);
		// For each audio, MediaStore is queried by the absolute path of the fixed folder plus its
		// name, e.g. name "7_a.mp3" gives "/mnt/sdcard/MediXPubHD/7_a.mp3"; runtime takes the
		// duration in milliseconds of the last matching row and stays unchanged if none match.
		for(int i=0;i<recordAudio.size();i++){
			Cursor c = activity.getContentResolver(). query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MXRecord_Daily_EditorActivity.media_info, "_data = ?",
					new String[]{"/mnt/sdcard/MediXPubHD/" +recordAudio.get(i).getName()}, "title_key");
			 while(c.moveToNext()){
		    		Log.v("test", "time:"+recordAudio.get(i).getName()+"||"+c.getFloat(1)+"||"+c.getString(0));
		    		recordAudio.get(i).setRuntime((int)(c.getFloat(1)));
		   }
			c.close();
			
		}
		
		
	}
	/**
	 * Matches style and record id against SELECT_COLUMN_NAMES, using the page and rows fields, and
	 * maps columns 0 to 5 of ALLCOLUMNNAMES by position onto a new entity per row.
	 */
	private List<MX_Record_Audio> getAudioFileData(int Style,int RecordId) {
		List<MX_Record_Audio> record_Audios=new ArrayList<MX_Record_Audio>();
		AudioService service=AudioService.getInstance(activity);
		String[] columnName=AudioService.SELECT_COLUMN_NAMES;
		String[] keywords={String.valueOf(Style),String.valueOf(RecordId)};
		Cursor cursor=service.findByPageNotLike(columnName, keywords, null, false, page, rows);
		 while ( cursor.moveToNext()){
			 MX_Record_Audio entity=new MX_Record_Audio();
			 String[] allColumn=AudioService.ALLCOLUMNNAMES;
			 entity.set_id(cursor.getInt(cursor.getColumnIndex(allColumn[0])));
			 entity.setCreatedDate(cursor.getString(cursor.getColumnIndex(allColumn[1])));
			 entity.setUpdatedDate(cursor.getString(cursor.getColumnIndex(allColumn[2])));
			 entity.setModelId(cursor.getInt(cursor.getColumnIndex(allColumn[3])));
			 entity.setRecordId(cursor.getInt(cursor.getColumnIndex(allColumn[4])));
			 entity.setName(cursor.getString(cursor.getColumnIndex(allColumn[5])));
			 record_Audios.add(entity);
		 }
		 cursor.close();
		return record_Audios;
	}
	private void getPhotoFileData(final MX_Record_Daily recordDaily) {
		 // The query runs off the UI thread; the result reaches the handler as message 2.
		 MyThread.startNewThread(new Runnable() {
				
				@Override
				public void run() {
					List<MX_Record_Photo> record_Photos=MXRecord_Daily_EditorActivity.getPhotosFromDB(recordDaily.getStyle(),recordDaily.get_id(), activity, page);
					MyHandlerUtil.sendMsg(2,handler, record_Photos);
				}
			});
		
		
	}
	/**
	 * Static so it can run from the worker thread or another screen with any Context; the mapping
	 * is the same as getAudioFileData but with PhotoService.
	 */
	public static List<MX_Record_Photo> getPhotosFromDB(int Style,int RecordId,Context context,int page) {
		List<MX_Record_Photo> record_Photos=new ArrayList<MX_Record_Photo>();
		PhotoService service=PhotoService.getInstance(context);
		String[] columnName=PhotoService.SELECT_COLUMN_NAMES;
		String[] keywords={String.valueOf(Style),String.valueOf(RecordId)};
		Cursor cursor=service.findByPageNotLike(columnName, keywords, null, false, page, rows);
		 while ( cursor.moveToNext()){
			 MX_Record_Photo entity=new MX_Record_Photo();
			 String[] allColumn=PhotoService.ALLCOLUMNNAMES;
			 entity.set_id(cursor.getInt(cursor.getColumnIndex(allColumn[0])));
			 entity.setCreatedDate(cursor.getString(cursor.getColumnIndex(allColumn[1])));
			 entity.setUpdatedDate(cursor.getString(cursor.getColumnIndex(allColumn[2])));
			 entity.setModelId(cursor.getInt(cursor.getColumnIndex(allColumn[3])));
			 entity.setRecordId(cursor.getInt(cursor.getColumnIndex(allColumn[4])));
			 entity.setName(cursor.getString(cursor.getColumnIndex(allColumn[5])));
			 record_Photos.add(entity);
		 }
		 cursor.close();
		return record_Photos;
	}
	
	private void loadView() {
		editorContent = (TextView) this.findViewById(R.id.editorcontent);
		ratingBar=(RatingBar) this.findViewById(R.id.ratingBar1);
		daTextView=(TextView) this.findViewById(R.id.date);
		listView=(ListView) this.findViewById(R.id.lv);
		listView.setVerticalScrollBarEnabled(false);
        gridview = (GridView) this.findViewById(R.id.gridview);
        // Music stream so playback follows the media volume.
        media=new MediaPlayer();
		media.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC );
	}
	
	private void initView() {
		// Also called from onResume, so returning from the edit screen shows the record now held
		// in config.
		editorContent.setText(config.getRecordDaily().getContent());
		ratingBar.setRating(config.getRecordDaily().getScore());
		daTextView.setText(RecordDateToMMdd_HHmm(config.getRecordDaily().getRecordDate()));
		
	}
	private void initTitleBar() {
		title_tv = TitleBarUtil.getTitle_tv_center(this, "记录详细信息");
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		TitleBarUtil.showLongTitle(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Pauses playback, resets config, closes the shared panel and clears the selected
				// position.
				if(media!=null){
					media.pause();
				}
				config.reSetting();
				
				MXRecord_DailyActivity.panel.close();
			    MXRecordListActivity.isPanelOpen=false;
			    MXRecord_DailyActivity.tempPisition=-1;
			}
		});
		titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
		titlebar_ensure_btn.setBackgroundResource(R.drawable.titlebar_btn_bg_sl);
		titlebar_ensure_btn.setText("编辑");
		titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MXRecord_Daily_EditorActivity.this.activity,MXRecord_Daily_AddActivity.class);
				Bundle mybundle = new Bundle();
				// Marks the panel as open before the add screen is shown.
				MXRecordListActivity.isPanelOpen=true;
				mybundle.putSerializable("record_Daily", config.getRecordDaily());
				mybundle.putInt("Style", config.getRecordDaily().getStyle());
				intent.putExtras(mybundle); 
				// Hands the lists loaded here to the add screen through config so it starts from
				// the current audios and photos.
				config.setSaveRecord_Audios(config.getTempRecord_Audios());
				config.setSaveRecord_Photos(config.getTempRecord_Photos());
				MXRecord_DailyActivity.showActivity(intent);
				MXRecord_DailyActivity.tempPisition=-1;
				 if(media!=null){
					 
					media.pause();
					 
				 }
			}
		});
	}
	 

	/**
	 * Parses "yyyy-MM-dd HH:mm" and reformats without the year; the formatter is swapped to "MM-dd
	 * HH:mm" only after a successful parse.
	 */
	public  String  RecordDateToMMdd_HHmm(String RecordDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = dateFormat.parse(RecordDate);
			dateFormat = new SimpleDateFormat("MM-dd HH:mm");
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateStr = dateFormat.format(date);
		return dateStr;
	}
	private void showView(List<MX_Record_Photo> record_Photos) {
		// A new adapter is built on each call rather than updating the old one.
		adapter = new MYPicAddAdapter(activity,
				 record_Photos,activity);
		
    gridview.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initView();
		// Photos reload only while the flag is set, so a plain resume keeps the current grid.
		if(MXRecord_DailyActivity.isInitList){
			getPhotoFileData(config.getRecordDaily());
			MXRecord_DailyActivity.isInitList=false;
		}
		
	}
    @Override
     public void finish() {
    	// Clears the shared record state in config before the screen closes.
    	config.reSetting();
    	super.finish();
    }
	
	
	
}
