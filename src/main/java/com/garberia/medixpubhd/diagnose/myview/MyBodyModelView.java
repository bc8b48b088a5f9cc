/*
 * Shows a zoomable body diagram made of three stacked images and turns taps on it into body-area
 * lookups. middleIv shows the visible body, downIv holds a colour-coded touch map drawn with the
 * same matrix, and upIv shows a marker at the last tap. Touches on middleIv drag or pinch-zoom the
 * shared matrix. A short tap reads the touch-map pixel colour, matches it against body-area
 * colours loaded from the database and opens a popup of symptoms for that area. The two buttons
 * switch sex (asking first and clearing chosen symptoms when any exist) and front/back side. The
 * static isMale and isFront flags let a rebuilt view show the same image again.
 */
package com.garberia.medixpubhd.diagnose.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.dao.DiagnoseDB_Util;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.entity.BodyArea;
import com.garberia.medixpubhd.diagnose.entity.ChiefComplaint;
import com.garberia.medixpubhd.diagnose.ui.MXBodyAreaActivity;
import com.garberia.medixpubhd.diagnose.ui.MXSymptomListActivity_ToView;
import com.garberia.medixpubhd.util.LayoutInflaterUtils;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.PopupWindowUtils;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBodyModelView extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener {
	private View parentView;// 热点部位内容的parentview
	private Context context;
	private Button leftBtn, rightBtn;
	private ImageView upIv, middleIv, downIv;
	/**
	 * Static, so they are shared by every instance and outlive the view; loadView reads them to
	 * choose the images and button labels.
	 */
	public static boolean isMale = true;
	public static boolean isFront = true;
	private int nowWidth;
	private int displayWidth, displayHeight, bmpWidth;
	private Bitmap bmp;
	/**
	 * Set in loadView: the minimum is the fit-to-width ratio (at most 1), and the maximum is 2.
	 */
	private static float MAXSCALECOUNT, MINSCALECOUNT;
	/**
	 * Total scale after each finished pinch. loadView multiplies it by MINSCALECOUNT so it matches
	 * the initial matrix.
	 */
	private float scaleCount = 1f;
	Handler handler = new Handler();
	private Dialog confirmDialog;
	private PopupWindow pw;
	private List<BodyArea> bodyAreas;
	/**
	 * Parallel to bodyAreas: index i holds the hex colour of bodyAreas.get(i), which getColorId
	 * relies on.
	 */
	private ArrayList<String> corlors;
	private String choiceColor;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private int mode = NONE;
	private float oldDist;
	/**
	 * Ratio of the current finger distance to oldDist on the last accepted ZOOM move; it is folded
	 * into scaleCount on ACTION_POINTER_UP.
	 */
	private float scale;

	private MXDiagnose_DBHelper dbHelper;

	private Matrix matrix = new Matrix();// 放大缩小
	private Matrix matrix2 = new Matrix();// 指示点
	/**
	 * Snapshot taken at gesture start, so each MOVE rebuilds from it instead of compounding the
	 * previous move.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * First-finger down point, used both as the drag origin and to tell a tap from a drag.
	 */
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private ListView listView;

	protected static Config config;

	/**
	 * Order matters: the layout must be inflated before loadView looks up the children, and
	 * dbHelper must be set before loadColors queries. Each instance overwrites the static config
	 * with the application object.
	 */
	public MyBodyModelView(Context context, AttributeSet attrs)
			throws Exception {
		super(context, attrs);
		this.context = context;
		config = (Config) context.getApplicationContext();
		dbHelper = MXDiagnose_DBHelper.getInstance(context);
		LayoutInflater.from(context).inflate(R.layout.mybodymodel, this, true);
		loadView();
		loadColors();
	}

	/**
	 * Inflates nothing and loads no data; only the AttributeSet constructor builds the diagram.
	 */
	public MyBodyModelView(Context context) {
		super(context);
	}

	private void loadView() {
		leftBtn = (Button) findViewById(R.id.btn_left);
		rightBtn = (Button) findViewById(R.id.btn_right);
		upIv = (ImageView) findViewById(R.id.iv_up);
		middleIv = (ImageView) findViewById(R.id.iv_middle);
		downIv = (ImageView) findViewById(R.id.iv_down);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		middleIv.setOnTouchListener(this);
		// 界面重建时按当前性别、正反面显示
		leftBtn.setText(isMale ? "女性" : "男性");
		rightBtn.setText(isFront ? "背面" : "正面");
		middleIv.setImageResource(isMale ? (isFront ? R.drawable.im_male_front : R.drawable.im_male_back)
				: (isFront ? R.drawable.im_female_front : R.drawable.im_female_back));
		downIv.setImageResource(isMale ? (isFront ? R.drawable.im_male_front_touch : R.drawable.im_male_back_touch)
				: (isFront ? R.drawable.im_female_front_touch : R.drawable.im_female_back_touch));

		WindowManager mWManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		displayWidth = mWManager.getDefaultDisplay().getWidth();
		displayHeight = mWManager.getDefaultDisplay().getHeight();
		BitmapDrawable mDrawable = (BitmapDrawable) middleIv.getDrawable();
		Bitmap bmp = mDrawable.getBitmap();
		bmpWidth = bmp.getWidth();

		// Width reserved beside the image is 50 × DIPTOPX plus a third of the rest. With
		// displayWidth 1280 and DIPTOPX 2: 100 + 1180/3 = 493, so nowWidth = 787.
		int width = 50 * MenuActivity.DIPTOPX + (displayWidth - 50
				* MenuActivity.DIPTOPX) / 3;
		nowWidth = displayWidth - width;
		MINSCALECOUNT = 1f;
		// A 1000 px bitmap gives MINSCALECOUNT 0.787 and tempx 0. A 600 px bitmap keeps 1 and is
		// centred with tempx (787 − 600) / 2 = 93.5.
		if (bmpWidth > nowWidth) {
			MINSCALECOUNT = (float) nowWidth / (float) bmpWidth;
		}
		MAXSCALECOUNT = 2f;
		scaleCount *= MINSCALECOUNT;
		float tempx = nowWidth - bmpWidth * MINSCALECOUNT;
		tempx /= 2;
		Log.e("test", "屏幕宽度:" + displayWidth + " 图片宽度:" + bmpWidth + " 最小缩放比例:"
				+ MINSCALECOUNT + " 最大缩放比例:" + MAXSCALECOUNT + " nowWidth:"
				+ nowWidth + " tempx:" + tempx);
		// The translation is applied after the scale, so tempx is in screen pixels. The visible
		// image and the touch map share one matrix, so their pixels stay aligned.
		matrix.postScale(MINSCALECOUNT, MINSCALECOUNT);
		matrix.postTranslate(tempx, 0);
		upIv.setImageMatrix(matrix);
		middleIv.setImageMatrix(matrix);
		downIv.setImageMatrix(matrix);
	}

	/**
	 * Each cursor row becomes a BodyArea, and its colour goes in at the same index. The query uses
	 * isFront as it stands at construction.
	 */
	private void loadColors() {
		Cursor cursor = dbHelper.findByConditionGroupByBodyArea(isFront);
		bodyAreas = new ArrayList<BodyArea>();
		corlors = new ArrayList<String>();
		while (cursor.moveToNext()) {
			BodyArea bodyArea = null;
			bodyArea = DiagnoseDB_Util.getDataFromCursorBodyArea(bodyArea,
					cursor);
			bodyAreas.add(bodyArea);
			corlors.add(bodyArea.getHexColor());
		}
		cursor.close();
		Log.e("test", "corlors.size:" + corlors.size());
		Log.e("test", corlors.toString());
	}

	/**
	 * 通过颜色获取部位id
	 * 
	 * @param color
	 * @return
	 */
	private String getColorId(String color) {
		// Returns "ba_id,nearby" for the area whose colour matches, or null when none does; for
		// example, ba_id 5 and nearby 6 give "5,6".
		String ba_ids = null;
		// The tap colour is built from lowercase hex digits, so it is uppercased before the exact
		// indexOf match.
		String temp = new String(color).toUpperCase();
		int id = corlors.indexOf(temp);
		Log.e("test", "选中部位:" + id);
		if (id != -1) {
			ba_ids = bodyAreas.get(id).getBa_id()
					+ "," + bodyAreas.get(id).getNearby();
		}
		return ba_ids;
	}

	/**
	 * The left button toggles sex at once only when no symptoms are chosen; the right button
	 * always toggles the side.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			Log.e("test", "isMale：" + isMale + " isFront：" + isFront);

			Map<String, List<ChiefComplaint>> symptomCheckObjs = config
					.getSymptomCheckObjs();
			if (symptomCheckObjs == null || symptomCheckObjs.size() < 1) {
				// 如果没症状，没有需要确认的，正常进行换性别操作
				Log.e("test", "symptomCheckObjs==null：");
				setSex();
				MXBodyAreaActivity.changeIconBySex();
			} else {
				Log.e("test", "symptomCheckObjs.size()：" + symptomCheckObjs.size());
				showConfirmDialog(context);
			}
			break;

		case R.id.btn_right:
			Log.e("test", "isMale：" + isMale + " isFront：" + isFront);
			setPic();
			break;

		default:
			break;
		}
	}

	/**
	 * 性别切换确认框
	 * 
	 * @param context
	 */
	protected void showConfirmDialog(Context context) {
		// The context must be an MXBodyAreaActivity, and the dialog is built on its parent
		// activity.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				((MXBodyAreaActivity) context).getParent());
		builder.setTitle("警告");
		builder.setMessage(R.string.diagnose_bodyarea_confirmMessage);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// confirmDialog is assigned before show, so it is set by the time a button can be
				// pressed.
				confirmDialog.dismiss();

				setSex();
				MXBodyAreaActivity.changeIconBySex();

				// 症状清空
				config.setSymptomCheckObjs(new HashMap<String, List<ChiefComplaint>>());
				config.flushMySymptomListHandler(2);
				config.flushDiseaseListHandler(2);

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * Posted to the handler, so the change runs after the current event. The button label names
	 * the sex it will switch to next.
	 */
	private void setSex() {
		handler.post(new Runnable() {

			public void run() {
				if (isMale) {
					leftBtn.setText("男性");
					isMale = false;
					if (isFront) {
						middleIv.setImageResource(R.drawable.im_female_front);
						downIv.setImageResource(R.drawable.im_female_front_touch);
					} else {
						middleIv.setImageResource(R.drawable.im_female_back);
						downIv.setImageResource(R.drawable.im_female_back_touch);
					}
				} else {
					isMale = true;
					leftBtn.setText("女性");
					if (isFront) {
						middleIv.setImageResource(R.drawable.im_male_front);
						downIv.setImageResource(R.drawable.im_male_front_touch);
					} else {
						middleIv.setImageResource(R.drawable.im_male_back);
						downIv.setImageResource(R.drawable.im_male_back_touch);
					}
				}
			}
		});
	}

	/**
	 * 当点击“背面”主要动作方法，设置背面、正面
	 */
	private void setPic() {
		handler.post(new Runnable() {
			public void run() {
				if (isFront) {
					rightBtn.setText("正面");
					isFront = false;
					if (isMale) {
						middleIv.setImageResource(R.drawable.im_male_back);
						downIv.setImageResource(R.drawable.im_male_back_touch);
					} else {
						middleIv.setImageResource(R.drawable.im_female_back);
						downIv.setImageResource(R.drawable.im_female_back_touch);
					}
				} else {
					isFront = true;
					rightBtn.setText("背面");
					if (isMale) {
						middleIv.setImageResource(R.drawable.im_male_front);
						downIv.setImageResource(R.drawable.im_male_front_touch);
					} else {
						middleIv.setImageResource(R.drawable.im_female_front);
						downIv.setImageResource(R.drawable.im_female_front_touch);
					}
				}
			}
		});
	}

	/**
	 * 触摸事件
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index, so second-finger events match ACTION_POINTER_DOWN/UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.v("test", "_event.getX():" + event.getX());
			upIv.setVisibility(View.INVISIBLE);
			mode = DRAG;
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			break;
		// Zoom starts only if the fingers are more than 10 px apart, which keeps oldDist from
		// being a near-zero divisor.
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		// A lift within 10 px of the down point counts as a tap; otherwise the drag result simply
		// stays.
		case MotionEvent.ACTION_UP:
			float dis = spacing(start, new PointF(event.getX(), event.getY()));
			Log.v("test", "距离:" + dis);
			if (dis < 10f) {
				Log.v("test", "单击事件:" + mode);
				// The drawing cache is the touch map as drawn, with the matrix applied, so
				// view-relative event coordinates index it directly. getPixel needs them inside
				// the bitmap.
				downIv.setDrawingCacheEnabled(true);
				downIv.invalidate();
				Bitmap mBitmap = downIv.getDrawingCache();
				Log.v("test", "mBitmap.getWidth():" + mBitmap.getWidth());
				int color = mBitmap.getPixel((int) event.getX(),
						(int) event.getY());
				int redColor = Color.red(color);
				int greenColor = Color.green(color);
				int blueColor = Color.blue(color);
				// 每个分量补足两位十六进制
				String red = redColor < 0x10 ? "0" + Integer.toHexString(redColor)
						: (Integer.toHexString(redColor));
				String green = greenColor < 0x10 ? "0" + Integer.toHexString(greenColor)
						: (Integer.toHexString(greenColor));
				String blue = blueColor < 0x10 ? "0" + Integer.toHexString(blueColor)
						: (Integer.toHexString(blueColor));
				choiceColor = "#" + red + green + blue;
				Log.e("test", choiceColor);
				// Black is treated as empty space, so no lookup or popup happens.
				if (!choiceColor.equals("#000000")) {// 点击到了非空白区域
					
					getClickLocation(event);//显示范围点
					
					
					String ba_ids = getColorId(choiceColor);

					if (ba_ids != null) {
						parentView = null;
						parentView = LayoutInflaterUtils
								.getInflaterParentView(
										R.layout.mx_diagnose_expandablelist2,
										context);

						MXBodyAreaActivity activity = (MXBodyAreaActivity) context;

						MXSymptomListActivity_ToView pw_childView = new MXSymptomListActivity_ToView(
								activity, ba_ids, parentView);

						pw = getPopupWindow(pw_childView.getParentView(),
								context, event.getY() + 52);
						int pw_width = PixelConvertUtil.dip2px(context, 350);
						// Chooses the popup side. With displayWidth 1280, pw_width 700 and x 100,
						// right_margin is 800 and surplus is 480, which is not above 700, so the
						// popup is shown at x + 8.
						int right_margin = (int) (pw_width + (event.getX()));
						int surplusRightScreenWidth = displayWidth
								- right_margin;

						v.setVisibility(View.VISIBLE);
						if (surplusRightScreenWidth > pw_width) {
							PopupWindowUtils.showAtLocationPopupWindow(v, pw,
									event.getX() + pw_width + 30,
									event.getY() + 52);
						} else {
							PopupWindowUtils.showAtLocationPopupWindow(v, pw,
									event.getX() + 8, event.getY() + 52);
						}
					}
				}
				mode = NONE;
			}
			break;
		// Commits a pinch. Above the maximum, the matrix is reset to a pure 2× scale about mid,
		// which drops any drag. Below the minimum, the initial centred fit is restored. Setting
		// NONE stops the remaining finger from dragging.
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == ZOOM) {
				Log.v("test", mid.x + " " + mid.y);
				scaleCount *= scale;
				if (scaleCount > MAXSCALECOUNT) {
					Log.v("test", "最大放大倍数:" + MAXSCALECOUNT);
					scaleCount = MAXSCALECOUNT;
					matrix.setScale(MAXSCALECOUNT, MAXSCALECOUNT, mid.x, mid.y);
				}
				if (scaleCount < MINSCALECOUNT) {
					Log.v("test", "最小缩小倍数:" + MINSCALECOUNT);
					scaleCount = MINSCALECOUNT;
					matrix.setScale(MINSCALECOUNT, MINSCALECOUNT);
					matrix.postTranslate((nowWidth - bmpWidth * MINSCALECOUNT) / 2, 0);
				}
			}
			mode = NONE;
			break;
		// DRAG offsets the snapshot by the finger's travel. ZOOM rejects steps whose product with
		// scaleCount leaves the allowed range; for example, 1.5 × 1.5 = 2.25 > 2 keeps the
		// previous matrix.
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					scale = newDist / oldDist;
					Log.e("test", "~~~~~~~~~~scale:" + scale + "  scaleCount:"
							+ scaleCount);
					if (scale > MAXSCALECOUNT
							|| scale * scaleCount > MAXSCALECOUNT) {
						Log.i("test", ">>>>>>>>>>>>>>>>>>>>>>>");
						break;
					}
					if (scale * scaleCount < MINSCALECOUNT) {
						Log.i("test", "<<<<<<<<<<<<<<<<<<<<<<<");
						break;
					}
					Log.i("test", "************************");
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// Every event posts updateThread, which applies the current matrices to the images.
		handler.post(updateThread);
		return true;
	}

	/**
	 * upIv gets only the marker translation, while the other two images follow the zoom/drag
	 * matrix.
	 */
	Runnable updateThread = new Runnable() {

		public void run() {
			upIv.setImageMatrix(matrix2);
			middleIv.setImageMatrix(matrix);
			downIv.setImageMatrix(matrix);
		}
	};

	/**
	 * @param parentView
	 * @param context
	 * @param y
	 * @return
	 */
	private PopupWindow getPopupWindow(View parentView, Context context,float y) {
		
		// Height is the space below y, raised to at least two-thirds of the display: with
		// displayHeight 800 and y 652, 148 becomes 532.
		int height=(int) (displayHeight - y);
		if (height<displayHeight / 3 * 2) {
			height=displayHeight / 3 * 2;
		}
		PopupWindow pw = PopupWindowUtils.getPopupWindow(
				R.drawable.popup_win_bg, parentView, context,  height);
		return pw;
	}
	
	/**
	 * setTranslate replaces the whole matrix, so the marker ends at the lift coordinates; upIv is
	 * then shown again.
	 */
	public void getClickLocation(MotionEvent event){
		matrix2.setTranslate(start.x, start.y);
		matrix2.setTranslate(event.getX(), event.getY());
		upIv.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Euclidean distance between two points.
	 */
	private float spacing(PointF start, PointF end) {
		float x = start.x - end.x;
		float y = start.y - end.y;
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Distance between the first two pointers; the event must carry at least two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point, which becomes the zoom pivot.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
