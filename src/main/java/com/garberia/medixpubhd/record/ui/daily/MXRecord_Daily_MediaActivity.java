/*
 * Records voice clips by press and hold, with at most six clips and sixty seconds per clip. Touch
 * down starts a MediaRecorder into a timestamped .mp3 in the MediXPubHD folder on external storage
 * and posts a 100 ms runnable that moves the amplitude bar and the clock. On release, a clip of
 * one second or less is stopped and deleted; a longer one is added to the list with its runtime.
 * The back button hands the adapter's kept and deleted lists to config and returns to the add
 * screen.
 */
package com.garberia.medixpubhd.record.ui.daily;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.adapter.MX_Record_MediaAdapter;
import com.garberia.medixpubhd.record.entity.MX_Record_Audio;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.ui.utils.SeekBar;
import com.garberia.medixpubhd.util.MediaRecorderUtils;
import com.garberia.medixpubhd.util.StringUtill;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MXRecord_Daily_MediaActivity extends MyActivity {
	private Button mediaButton;
	private TextView clock;
	/**
	 * Counts 100 ms ticks; every tenth tick raises second by one.
	 */
	private int k = 0;// 100毫秒计数，满10进一秒
	private int second = 0;
	private String sDateTime,fileName;
	private Bundle myBundle;
	Handler handler = new Handler(), mHandler = new Handler();
	private Activity activity = this;
	private Boolean handlerBoolean = true;
	private List<MX_Record_Audio> recordAudio = new ArrayList<MX_Record_Audio>();
	private MX_Record_MediaAdapter adapter;
	protected static final int PROGRESS_CHANGED = 0X101;
	private ListView listView;
	private SeekBar seekBar;
    /**
     * The recorder in use, started on touch down and stopped on release or at sixty seconds.
     */
    private static MediaRecorder mr ;
    private static int[]  _ids;
    /**
     * Prefix of every recorded file name.
     */
    private int userId=Record_ItemFactory.userId;
    private  int   oldposition=-1;
    private  TextView  audiostatus; 
	private TextView title_tv;
	private void initTitleBar() {
		title_tv=TitleBarUtil.getTitle_tv_center(this, "音频编辑页面");
		//标题栏
		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				// The adapter's lists go to config before returning so the add screen sees added
				// and deleted clips.
				config.setDeleteRecord_Audios(adapter.getDeleteRecord_Audios());
	    		config.setSaveRecord_Audios(adapter.getRecord_Audios());
	    		Log.v("test", "音频返回");
	    		if(MXRecord_Daily_EditorActivity.media!=null){
	    			MXRecord_Daily_EditorActivity.media.pause();
	    		}
	    		Intent intent=new Intent(MXRecord_Daily_MediaActivity.this,MXRecord_Daily_AddActivity.class);
		    	// The extras this screen was opened with are passed back to the add screen.
		    	if(myBundle!=null){
		    		intent. putExtras(myBundle); 
		    	}
		    	MXRecord_DailyActivity.showActivity(intent);
			}
		});
		
		TitleBarUtil.getBtn_right(activity).setVisibility(View.INVISIBLE);
		TitleBarUtil.showLongTitle(activity);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mx_record_daily_media);
        config=(Config) getApplicationContext();
        loadView();
        init();
        initTitleBar();
    }
	private void loadView(){
		mediaButton = (Button) this.findViewById(R.id.medixbutton);
		listView = (ListView) this.findViewById(android.R.id.list);
		// 设置音频波形图
		seekBar = (SeekBar) this.findViewById(R.id.s);
		// Max 10 matches the 0 to 10 scale the runnable computes from the amplitude.
		seekBar.setMax(10);
		//显示录音时间控件
		clock = (TextView) this.findViewById(R.id.clock);
	}
	@SuppressWarnings("deprecation")
	private void init() {
		// Reuses the saved list when there is one, so new clips are added to it and the limit
		// counts old clips too.
		if (config.getSaveRecord_Audios() != null) {
			recordAudio = config.getSaveRecord_Audios();
		}
		myBundle = this.getIntent().getExtras();
		adapter = new MX_Record_MediaAdapter(this, this,
				recordAudio);
		adapter.setContent(true);
		listView.setAdapter(adapter);
		// 设置监听
		mediaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click only warns at the limit; recording itself is driven by the touch
				// listener.
				if(recordAudio.size()>=6){
					Toast.makeText(getApplicationContext(), "最多只能六个音频", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mediaButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// At six or more clips touches are ignored, so no recording starts.
				if (recordAudio.size() < 6) {
					
					switch (event.getAction()) {
					
					case MotionEvent.ACTION_DOWN:
						Log.v("test", "down");
						second = 0;
						k = 0;
						handlerBoolean = true;
						// Name is userId, "_", a time-based name and ".mp3".
						fileName=new StringBuilder().append(MXRecord_Daily_MediaActivity.this.getFileName()).append(".mp3").toString();
 												File file=new File(Environment.getExternalStorageDirectory()+"/MediXPubHD/", fileName);
 												mr=MediaRecorderUtils.getBeginMediaRecorder(file);
						handler = new Handler();
						Runnable r = new Runnable() {
							@Override
							public void run() {
								if (handlerBoolean) {
														
														// Scales the amplitude since the last call to 0..10,
														// e.g. 16384 gives 16384*10/32768 = 5.
														int ratio = mr.getMaxAmplitude() * 10 / 32768;
														seekBar.setProgress(ratio);
									
									k += 1;
									// After 25 ticks k is 5 and second is 2.
									if (k == 10) {
										second += 1;
										k = 0;
									}
									showTime(second);
									// At sixty seconds the recorder stops and the loop ends
									// without rescheduling.
									if (second == 60) {
										handlerBoolean = false;
										MediaRecorderUtils.doEndMediaRecorder(mr);
										mr = null;
										Toast.makeText(getApplicationContext(),
												"录音最长只能六十秒",
												Toast.LENGTH_SHORT).show();
									}

									// Runs again in 100 ms while recording is on.
									handler.postDelayed(this, 100);
								}
							}
						};
						handler.postDelayed(r, 0);
						
						
						mediaButton.setBackgroundResource(R.drawable.audio_start);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						seekBar.setProgress(0);
						// A hold shorter than two whole seconds keeps second at 1 or less, so the
						// clip is stopped and its file deleted.
						if (second <= 1) {
							MediaRecorderUtils.doEndMediaRecorder(mr);
							handlerBoolean = false;
							
							mediaButton.setBackgroundResource(R.drawable.audio_stop);
							 File f = new File(Environment.getExternalStorageDirectory()+"/MediXPubHD/", fileName);
							 f.delete();
							handler = null;
							mHandler = null;
						} else {
							
							/**消除界面*/
							handlerBoolean = false;
							/**完成录音*/
							MediaRecorderUtils.doEndMediaRecorder(mr);
							 if(fileName!=null){
							    	Log.v("test", "onClick_fileName:"+fileName);
							    }
							    
							    MX_Record_Audio entity=new MX_Record_Audio();
							     entity.setName(fileName);
							     // Runtime in whole seconds as milliseconds, e.g. a 3.7 s hold
							     // gives second 3 and 3000.
							     entity.setRuntime(second*1000);
							     recordAudio.add(entity);
								adapter.notifyDataSetChanged();
							mediaButton.setBackgroundResource(R.drawable.audio_stop);
							// Asks the system to rescan external storage so the new file shows up
							// in MediaStore, where the editor reads durations.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
							handler = null;
							mHandler = null;
						}
						break;

					default:
						break;
					}
				}
				// Returning false lets the click listener run too, so the limit warning still
				// shows.
				return false;
			}
			});
	}
	
	private void showTime(int second) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		// Seconds become milliseconds for a Date shown as mm:ss, e.g. 75 gives 01:15.
		long l = (second) * (1000);
		Date dt = new Date(l);
		sDateTime = sdf.format(dt);
		clock.setText(sDateTime);
	}
	private String getFileName(){
		// Joins userId and the time-based name with "_".
		return new StringBuilder().append(userId).append("_").append(StringUtill.getTimeName())
				.toString();
	}
	
   }
