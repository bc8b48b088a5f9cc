/*
 * Lets the user collect up to six photos from the camera or album and shows them in a six-cell
 * grid through MYPicAddAdapter. The photo list comes from the application Config and is passed to
 * the adapter by reference, so additions here and deletions there change one list. A file name is
 * generated before the camera or album opens and reused in onActivityResult to add the photo, and
 * onResume redraws the grid. Leaving through finish or the title bar's left button writes the kept
 * and removed lists back to Config and turns delete buttons off.
 */
package com.garberia.medixpubhd.record.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXRecordMainActivity;
import com.garberia.medixpubhd.record.entity.MX_Record_Photo;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_DailyActivity;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_Daily_AddActivity;
import com.garberia.medixpubhd.util.BitmapUtil;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.FileUtils;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.StringUtill;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Feature: 添加图片类
 * 
 */
public class PicAddActivity extends MyActivity {
	/**
	 * Shared with the adapter, so photos added here and removed there act on the same list.
	 */
	private List<MX_Record_Photo> record_Photos;
	private GridView gridview;
	private Button takePhoto, album;
	private Bundle myBundle;
	/**
	 * Name for the next photo, set when a button is tapped and read back in onActivityResult, so
	 * each launch and its result must pair up.
	 */
	private String fileName;
	private BitmapDrawable mDrawable;
	private Bitmap bitmap;
	private int userId;
	private Activity activity = this;
	private Context context = activity;
	private MYPicAddAdapter adapter;
	/**
	 * Screen size in pixels, stored statically in init.
	 */
	public static float displayWidth, displayHeight;
	private static final File PHOTO_DIR = BitmapUtil.PHOTO_DIR;

	public PicAddActivity() {
		// Photo files are named after this user id, read from a static field when the activity is
		// built.
		userId = Record_ItemFactory.userId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_record_utils_add_pic);
		init();
		loadView();
		initTitleBar();
	}

	/**
	 * init the title bar
	 */
	private void initTitleBar() {
		// 设置标题
		TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_addPic);

		Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
		titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces the current screen in the daily container with the add-record screen,
				// passing on the extras this screen was started with.
				MXRecord_DailyActivity.mainVf.removeAllViews();
				Intent intent = new Intent(PicAddActivity.this,
						MXRecord_Daily_AddActivity.class);
				if (myBundle != null) {
					intent.putExtras(myBundle);
				}
				MXRecord_DailyActivity.showActivity(intent);
				// Same hand-back as finish, so the kept and removed photos reach Config on this
				// exit path too.
				config.setDeleteRecord_Photos(adapter.getDeleteRecord_Photos());
				config.setSaveRecord_Photos(adapter.getRecord_Photos());
				List<MX_Record_Photo> saveRecord_Photos = config
						.getSaveRecord_Photos();
				List<MX_Record_Photo> deleteRecord_Photos = config
						.getDeleteRecord_Photos();

				Log.v("test", "_saveRecord_Photos:" + saveRecord_Photos);
				Log.v("test", "_deleteRecord_Photos:" + deleteRecord_Photos);
				MYPicAddAdapter.isDeleteAble = false;
			}
		});

	}

	private void showView() {
		// The adapter is built once, on the first resume after init and loadView; later resumes
		// only redraw, which picks up photos added in onActivityResult.
		if (adapter == null) {
			adapter = new MYPicAddAdapter(context, record_Photos, activity);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void init() {
		myBundle = getIntent().getExtras();
		displayWidth = PixelConvertUtil.getScreenWidth(this);
		displayHeight = PixelConvertUtil.getScreenHeight(this);
		config = (Config) getApplicationContext();
		// Delete buttons stay available while this screen is active; both exit paths reset this to
		// false.
		MYPicAddAdapter.isDeleteAble = true;
		// The field is still null when onCreate calls init, so the list comes from Config or
		// starts empty.
		if (record_Photos == null) {
			record_Photos = config.getSaveRecord_Photos();
			if (record_Photos == null) {
				record_Photos = new ArrayList<MX_Record_Photo>();
			}
		}

		// The photo directory must exist before album picks are copied into it.
		if (!BitmapUtil.PHOTO_DIR.exists()) {
			BitmapUtil.PHOTO_DIR.mkdirs();
		}

	}

	/**
	 * 加载View
	 */
	private void loadView() {
		gridview = (GridView) findViewById(R.id.gridview);
		takePhoto = (Button) findViewById(R.id.takePhoto);
		album = (Button) findViewById(R.id.album);
		takePhoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Six matches the adapter's cell count; the name is fixed before launching so the
				// result handler records the same file.
				if (record_Photos.size() < 6) {
					fileName = getFileName() + ".jpg";
					MXRecordMainActivity.whichActivity = MXRecordMainActivity.MXRECORD_DAILYACTIVITY;
					// The camera is launched from the grandparent activity, with the file name
					// passed along.
					BitmapUtil.showPicFromCamera(PicAddActivity.this.getParent()
							.getParent(), fileName);
				} else {
					DataCheckUtil.showToast("最多只能添加六张图片,", context);
				}
			}
		});
		album.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (record_Photos.size() < 6) {
					fileName = getFileName() + ".jpg";
					MXRecordMainActivity.whichActivity = MXRecordMainActivity.MXRECORD_DAILYACTIVITY;
					// The album call gets no file name; the picked file is copied under fileName
					// when the result arrives.
					BitmapUtil.showPicFromPhotoAlbum(PicAddActivity.this.getParent()
							.getParent());
				} else {
					DataCheckUtil.showToast("最多只能添加六张图片,", context);
				}
			}
		});

	}

	/**
	 * 创造文件的名字
	 */
	private String getFileName() {
		// User id, an underscore, then a time-based part; user 12 gives a name starting with 12_,
		// and callers append .jpg.
		return userId + "_" + StringUtill.getTimeName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = BitmapUtil.getPicUriCallBack(requestCode, resultCode, data);
		System.out.println("onActivityResult 3 " + resultCode);
		// Request code 1 is the album and 0 the camera, as the case comments mark.
		switch (requestCode) {
		case 1:// 相册

			if (uri != null) {
				String selectedImagePath = BitmapUtil.getPath(uri, activity);
				File file = new File(selectedImagePath);

				// Extensions accepted from the album; any other file is refused with a message.
				String[] demandFileTypes = { "jpg", "png", "gif", "tif", "bmp",
						"jpeg" };
				boolean isFitFileType = FileUtils.isFitFileType(
						demandFileTypes, file);
				Log.v("test", "_isFitFileType:" + isFitFileType);
				if (isFitFileType) {
					// Copied into the photo directory under the name chosen at tap time, since the
					// adapter loads photos only from there.
					FileUtils.copyFile(file, new File(PHOTO_DIR, fileName));
					record_Photos.add(new MX_Record_Photo(fileName));

				} else {
					DataCheckUtil.showToast("无法显示该类型图片", context);
				}
			}

			break;
		case 0:// 照相
			Log.v("test", "_resultCode:" + resultCode);

			switch (resultCode) {
			case RESULT_OK:
				// Only a successful capture is recorded, under the fileName that was given to the
				// camera call.
				record_Photos.add(new MX_Record_Photo(fileName));

				break;
			}

			break;

		}
		Log.v("test", "_record_Photos.size():" + record_Photos.size());
	}

	@Override
	protected void onResume() {
		// Builds or redraws the grid each time the screen returns to the foreground.
		showView();
		super.onResume();
	}

	@Override
	public void finish() {
		// Hands both of the adapter's lists to Config before closing, so they outlive this screen.
		config.setDeleteRecord_Photos(adapter.getDeleteRecord_Photos());
		config.setSaveRecord_Photos(adapter.getRecord_Photos());
		List<MX_Record_Photo> saveRecord_Photos = config
				.getSaveRecord_Photos();
		List<MX_Record_Photo> deleteRecord_Photos = config
				.getDeleteRecord_Photos();

		Log.v("test", "_saveRecord_Photos:" + saveRecord_Photos);
		Log.v("test", "_deleteRecord_Photos:" + deleteRecord_Photos);
		// Turns delete buttons off for any later adapter until another instance of this screen
		// sets it again.
		MYPicAddAdapter.isDeleteAble = false;
		super.finish();
	}

}
