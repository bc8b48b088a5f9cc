/*
 * Backs a list of recorded audio clips, each row showing its 1-based index, its runtime as mm:ss,
 * a play/pause button and a delete button. Every row shares one MediaPlayer kept in a static field
 * of the editor activity, which the constructor replaces with a new instance. The static
 * oldposition records which row last started a clip, and getView uses it to choose each button's
 * icon. Clicking that same row again toggles pause and resume, while clicking another row resets
 * the player and loads that row's file from external storage. Delete clicks move an entry from
 * record_Audios into deleteRecord_Audios and refresh the list.
 */
package com.garberia.medixpubhd.record.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_Audio;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_Daily_EditorActivity;
import com.garberia.medixpubhd.util.ListViewUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 音频记录适配器
 */
public class MX_Record_MediaAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance; -1 means no row has started a clip, and the
	 * constructor resets it so a new adapter shows no row as playing.
	 */
	private static int oldposition = -1;
	/**
	 * Set true on start or resume and false on pause; the polling runnable in getView keeps
	 * rescheduling itself only while this is true.
	 */
	private static Boolean playing;
	private LayoutInflater mInflater;
	private List<MX_Record_Audio> record_Audios;
	/**
	 * Collects entries removed by the delete buttons, starting empty for each adapter, so the
	 * caller can read what the user deleted.
	 */
	private List<MX_Record_Audio> deleteRecord_Audios;

	/**
	 * When true, getView makes each row's delete button visible.
	 */
	private boolean isContent = false;
	private Context mContext;
	private Activity activity;

	/**
	 * Posts the 100 ms playback checks back to the thread that created the adapter.
	 */
	final Handler handler = new Handler();

	public MX_Record_MediaAdapter(Context context, Activity activity,
			List<MX_Record_Audio> record_Audios) {
		// ListView对象通过BaseAdapter提供的数据来生成要显示的内容
		this.mContext = context;
		this.record_Audios = record_Audios;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.deleteRecord_Audios = new ArrayList<MX_Record_Audio>();
		oldposition = -1;
		this.activity = activity;
		// Stored in the activity's static field so the click handlers and getView all query the
		// same player.
		MXRecord_Daily_EditorActivity.media = new MediaPlayer();
		MXRecord_Daily_EditorActivity.media
				.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public int getCount() {
		// The delete listener removes from this same list, so the count drops after it calls
		// notifyDataSetChanged.
		return record_Audios.size();
	}

	public boolean isContent() {
		return isContent;
	}

	public void setContent(boolean isContent) {
		this.isContent = isContent;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final RelativeLayout view;
		ViewHolder vh;

		// convertView为空则使用inflate方法来获得一个View
		if (convertView == null) {
			view = (RelativeLayout) mInflater.inflate(R.layout.mx_record_audiolist_item, parent,
					false);
		} else {
			view = (RelativeLayout) convertView;
		}

		// 使用了ViewHolder加快页面响应
		vh = (ViewHolder) view.getTag();
		// A recycled view already carries the holder that createViewHolder stored as its tag.
		if (vh == null) {
			vh = createViewHolder(view);
		}

		ListViewUtility.setListView_bg(position, view, record_Audios, false);

		// 设置音频列表组件内容
		vh.num.setText(position + 1 + "");
		// The button's id becomes its position so a later click can find this row's button again
		// through activity.findViewById(oldposition).
		vh.audiostatus.setId(position);
		vh.audiostatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// 播放结束后恢复播放图标
				Runnable runnable = new Runnable() {
					public void run() {

						if (!(MXRecord_Daily_EditorActivity.media.isPlaying())) {
							v.setBackgroundResource(R.drawable.audio_play);
						} else {
							if (playing) {
								handler.postDelayed(this, 100);
							}
						}
					}
				};

				handler.postDelayed(runnable, 100);

				try {
					// Same row as last time, so the player already holds this clip and only needs
					// pausing or resuming.
					if (oldposition == position) {
						// 暂停
						if (MXRecord_Daily_EditorActivity.media.isPlaying()) {
							MXRecord_Daily_EditorActivity.media.pause();
							playing = false;
							v.setBackgroundResource(R.drawable.audio_play);
						} else {

							// 续播
							playing = true;
							MXRecord_Daily_EditorActivity.media.start();
							v.setBackgroundResource(R.drawable.audio_pause);

						}
					} else {
						playing = true;
						// 播放新的音频
						MXRecord_Daily_EditorActivity.media.reset();
						MXRecord_Daily_EditorActivity.media
								.setDataSource(android.os.Environment.getExternalStorageDirectory()+"/MediXPubHD/"
										+ record_Audios.get(position).getName());
						MXRecord_Daily_EditorActivity.media.prepare();
						MXRecord_Daily_EditorActivity.media.start();
						// 重置旧按钮的播放图片
						if (oldposition != -1) {
							Button tempButton = (Button) activity
									.findViewById(oldposition);
							if (tempButton != null) {
								tempButton.setBackgroundResource(R.drawable.audio_play);
							}
						}
						v.setBackgroundResource(R.drawable.audio_pause);
						// Equals position because of the setId call above.
						oldposition = v.getId();

					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		if (position == oldposition) {

			vh.audiostatus.setBackgroundResource(R.drawable.audio_pause);
		} else {
			vh.audiostatus.setBackgroundResource(R.drawable.audio_play_sel);
		}
		// Swaps the icon while the button is pressed; the listener returns false, so the click
		// listener above still runs.
		vh.audiostatus.setOnTouchListener(new ButtonOnTouchListener());
		// The runtime is converted to mm:ss by toTime.
		vh.title.setText(toTime(record_Audios.get(position).getRuntime()));
		if (isContent) {

			vh.del.setVisibility(View.VISIBLE);
		}

		// 删除某一个音频按钮
		vh.del.setOnClickListener(new MyOnClickListener(record_Audios
				.get(position), this));
		/* 正在播放的项显示暂停图标 */
		if ((oldposition == position) && MXRecord_Daily_EditorActivity.media.isPlaying()) {
			vh.audiostatus.setBackgroundResource(R.drawable.audio_pause);
		} else {
			vh.audiostatus.setBackgroundResource(R.drawable.audio_play_sel);
		}
		return view;

	}

	/**
	 * Converts milliseconds to mm:ss, dropping whole hours; for example 3,725,000 ms becomes 3725
	 * s, then 62 min 5 s, and 62 % 60 gives "02:05".
	 */
	public String toTime(int time) {
		// 时间换算
		int minute, second;
		time /= 1000;

		minute = time / 60;
		second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	public List<MX_Record_Audio> getRecord_Audios() {
		return record_Audios;
	}

	/**
	 * Does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setRecord_Audios(List<MX_Record_Audio> record_Audios) {
		this.record_Audios = record_Audios;

	}

	public List<MX_Record_Audio> getDeleteRecord_Audios() {
		return deleteRecord_Audios;
	}

	public void setDeleteRecord_Audios(
			List<MX_Record_Audio> deleteRecord_Audios) {
		this.deleteRecord_Audios = deleteRecord_Audios;
	}

	/**
	 * @Description: 创建ViewHolder并进行了findViewById
	 * @param view
	 *            子项View对象
	 * @return 子项ViewHolder对象
	 */
	public ViewHolder createViewHolder(RelativeLayout view) {
		// Caches the child views and stores the holder as the row's tag, so rebinding a recycled
		// row skips findViewById.
		ViewHolder vh = new ViewHolder();
		/* 音频列表组件对象 */
		vh.title = (TextView) view.findViewById(R.id.audiolisttextview);
		vh.num = (TextView) view.findViewById(R.id.numtextview);
		vh.del = (Button) view.findViewById(R.id.audiodel);
		vh.audiostatus = (Button) view.findViewById(R.id.audiostatus);
		vh.audioL = (RelativeLayout) view.findViewById(R.id.audioL);
		view.setTag(vh);
		return vh;
	}

	/**
	 * @Description: 音频删除按钮监听器
	 */
	private final class MyOnClickListener implements View.OnClickListener {

		/**
		 * The entry captured when the row was bound, removed by object match when the delete
		 * button is clicked.
		 */
		private MX_Record_Audio record_Audio;
		private BaseAdapter adapter;

		public MyOnClickListener(MX_Record_Audio record_Audio,
				BaseAdapter adapter) {
			super();
			this.record_Audio = record_Audio;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {

			// List.remove(Object) removes only the first equal element.
			record_Audios.remove(record_Audio);
			deleteRecord_Audios.add(record_Audio);
			Log.v("test", "delsize:" + deleteRecord_Audios.size());
			// Redraws the list so the remaining rows are renumbered.
			this.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * @Description:ListView列表中的优化类
	 */
	static class ViewHolder {

		/* 音频列表组件对象 */
		Button del; // 删除音频按钮

		Button audiostatus; // 播放音频状态显示按钮

		TextView title; // 题目标签
		TextView num; // 序号标签

		RelativeLayout audioL; // 音频列表布局

	}

	/**
	 * @Description: 音频播放暂停按钮按压监听器
	 */
	static class ButtonOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				v.setBackgroundResource(R.drawable.audio_play);

				break;
			case MotionEvent.ACTION_UP:

				v.setBackgroundResource(R.drawable.audio_play_sel);
				break;
			case MotionEvent.ACTION_CANCEL:

				v.setBackgroundResource(R.drawable.audio_play_sel);
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the button's click handling still
			// runs.
			return false;
		}

	}
}
