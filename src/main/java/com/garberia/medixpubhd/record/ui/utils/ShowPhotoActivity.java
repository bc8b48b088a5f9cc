/*
 * Shows one image, whose file path comes from the intent extras, in an ImageView that the user can
 * drag with one finger and pinch-zoom with two. Loading starts 100 ms after the layout is set.
 * Touch handling then moves between the NONE, DRAG and ZOOM modes and rebuilds the view matrix
 * from a snapshot taken when each gesture starts. finish clears the view and recycles the bitmap.
 */
package com.garberia.medixpubhd.record.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.MyBitmapUtils;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

public class ShowPhotoActivity extends MyActivity {

	/**
	 * Refers to this activity so the TitleBarUtil calls can reach it from inside the posted
	 * Runnable.
	 */
	private Activity activity = this;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	/**
	 * savedMatrix is the snapshot taken at gesture start; each move event rebuilds matrix from it,
	 * so changes do not pile up across events.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger distance when the second finger touched down; the zoom factor is the current distance
	 * divided by this one.
	 */
	private float oldDist;
	Bitmap bitmap;
	String path;
	ImageView view;
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showphoto);
		// init and the title bar run on the main thread through the handler, after setContentView
		// has finished.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				init();
				initTitlebar();
			}
		}, 100);

	}

	private void init() {
		// With no extras nothing is loaded, and the ImageView stays empty.
		Bundle myBundle = this.getIntent().getExtras();
		if (myBundle != null) {
			path = myBundle.getString("path");
			Log.e("test", "path:" + path);
			Bitmap myBitmap = MyBitmapUtils.getThumbnail(path);
			bitmap = ThumbnailUtils.extractThumbnail(myBitmap,
					myBitmap.getWidth(), myBitmap.getHeight());
			// loadView runs only when a bitmap was produced.
			if (bitmap != null) {
				loadView();
			}
		}
	}

	private void loadView() {
		view = (ImageView) findViewById(R.id.image_view);
		view.setImageBitmap(bitmap);
		// Centres only an image shorter than the display. On an 800x1280 display, a 400x600 bitmap
		// is moved by (200, 340), using integer division.
		if (bitmap.getHeight() < MenuActivity.displayHeight) {
			matrix.postTranslate(
					(MenuActivity.displayWidth - bitmap.getWidth()) / 2,
					(MenuActivity.displayHeight - bitmap.getHeight()) / 2);
			view.setImageMatrix(matrix);
		}
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				// The mask removes the pointer index, so a second finger's events match
				// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						// Starting again from the snapshot makes the offset the total distance
						// moved since ACTION_DOWN.
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x,
								event.getY() - start.y); // 平移
					} else if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Fingers 200 px apart at the start and 300 px apart now give a scale
							// of 1.5 around their midpoint.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y); // 縮放
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Once any finger lifts, move events are ignored until a new ACTION_DOWN
					// arrives.
					mode = NONE;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// Fingers 10 px apart or closer do not start a zoom, and the mode stays DRAG.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				}
				view.setImageMatrix(matrix);
				// Returning true keeps this listener receiving the move and up events for the
				// gesture.
				return true;
			}

			// Distance between the first two pointers: points (0,0) and (30,40) give 50.
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return FloatMath.sqrt(x * x + y * y);
			}

			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	}

	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity,
				"图片信息");
		TitleBarUtil.getBtn_left(activity);
	}

	@Override
	public void finish() {
		// The view is cleared before the bitmap is recycled, so it is not left holding a recycled
		// bitmap. This step is skipped if no image was loaded.
		if (bitmap != null && !bitmap.isRecycled()) {
			((ImageView) findViewById(R.id.image_view)).setImageBitmap(null);
			bitmap.recycle();
			System.gc();// 提醒系统及时回收
		}
		super.finish();
	}
}
