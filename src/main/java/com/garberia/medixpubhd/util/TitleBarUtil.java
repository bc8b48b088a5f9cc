/*
 * Configures a shared title bar in an activity's layout. The bar has a centered title, and its
 * left and right sides each hold two alternative containers, one for text Buttons and one for
 * ImageButtons. Each getter first switches its side so only the matching container is visible,
 * then finds the view, makes it visible and returns it so the caller can set text or listeners.
 * Views are looked up on every call, so the activity's content view must already include the title
 * bar. The nested listeners give the back button pressed-state backgrounds and close the activity
 * on click.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;

/**
 * 标题栏的总工具类<br>
 * 标题栏上的元素主要有
 * <li>1、标题文字;
 * <li>2、左边的按钮;
 * <li>3、右边的按钮;
 * <li>4、标题栏颜色
 * 
 * 
 * @Title: TitleBarUtil.java
 * 
 */
public class TitleBarUtil {
	/**
	 * 设置左Ll的属性	
	 * 
	 * @param activity
	 * @return
	 */
	public static LinearLayout getLl_left(Activity activity) {
		ShowTitleBarLeftBtn(activity);
		// Unlike ShowTitleBarLeftBtn, this line has no null check, so a layout without this id
		// makes setVisibility throw a NullPointerException.
		LinearLayout ll_left1 = (LinearLayout) activity.findViewById(R.id.ll_left1_id);
			ll_left1.setVisibility(View.VISIBLE);
		return ll_left1;
	}
	/**
	 * 设置右Ll的属性	
	 * 
	 * @param activity
	 * @return
	 */
	public static LinearLayout getLl_right(Activity activity) {
		ShowTitleBarRightBtn(activity);
		LinearLayout ll_right1 = (LinearLayout) activity.findViewById(R.id.ll_right1_id);
			ll_right1.setVisibility(View.VISIBLE);
		return ll_right1;
	}
	/**
	 * 获取左边的Button
	 * <p>
	 * 按钮的主要表现形式是:<br>
	 * <li>背景为带箭头造性<br>
	 * <li>显示的是"back"<br>
	 * <li>是左Button
	 * 
	 * @param activity
	 * @return
	 */
	public static Button getBtn_left(Activity activity) {
		ShowTitleBarLeftBtn(activity);
		// The touch listener only swaps backgrounds and returns false, so the click listener still
		// receives the tap and finishes the activity.
		Button titlebar_cancel_btn = (Button) activity.findViewById(R.id.btn_back_id);
			titlebar_cancel_btn.setVisibility(View.VISIBLE);
			titlebar_cancel_btn.setOnTouchListener(new TitleBarLeftButtonOnTouchListener());
			titlebar_cancel_btn.setOnClickListener(new TitleBarLeftButtonOnClickistener(activity));
		return titlebar_cancel_btn;
	}
	/**
	 * 获取第二左边的Button，一般是位于最左边位置的<br>
	 * 显示的样式是:<br>
	 * 纯文字,<p>
	 * 显示的文字是"cancel"
	 * @param activity
	 * @return
	 */
	public static Button getBtn_left2(Activity activity) {
		// Switches the right-side container pair to its Button layer and gives this button the
		// right-side pressed backgrounds.
		ShowTitleBarRightBtn(activity);
		Button titlebar_ensure_btn = (Button) activity.findViewById(R.id.btn_left_id2);
			titlebar_ensure_btn.setOnTouchListener(new TitleBarRightButtonOnTouchListener());
			titlebar_ensure_btn.setVisibility(View.VISIBLE);
		return titlebar_ensure_btn;
	}

	/**
	 * 标题栏左、右两边显示较长的字
	 * <p>
	 * 这两个部分在正常的情况下根据比例显示
	 * <li>左边显示的部分：标题栏的1.5份
	 * <li>右边显示的部分：标题栏的3份
	 * 
	 * @param activity
	 */
	public static void showLongTitle(Activity activity) {
		// Both calls also force their containers visible and switch the left side to its Button
		// container before the layout params are applied.
		getLl_left(activity).setLayoutParams(PixelConvertUtil.getLayoutParams_w_f());
		getLl_right(activity).setLayoutParams(PixelConvertUtil.getLayoutParams_w_f());
	}
	/**
	 * 获取左边的ImageButton
	 * <p>
	 * 按钮的主要表现形式是:<br>
	 * <li>背景为放大镜<br>
	 * <li>显示的是"back"<br>
	 * <li>是左ImageButton
	 * @param activity
	 * @return
	 */
	public static ImageButton getIV_left(Activity activity) {
		ShowTitleBarLeftIV(activity);
		ImageButton titlebar_cancel_btn = (ImageButton) activity.findViewById(R.id.iv1_left_id);
			titlebar_cancel_btn.setVisibility(View.VISIBLE);
		return titlebar_cancel_btn;
	}
	/**
	 * 获取左边的右边的ImageButton<br>
	 * 
	 * 按钮的主要表现形式是:<br>
	 * <li>背景为+号<br>
	 * <li>显示的是"back"<br>
	 * <li>在左边第一排，最左边的位置上<br>
	 * 
	 * @param activity
	 * @return
	 */
	public static ImageButton getIV_left1(Activity activity) {
		ShowTitleBarLeftIV(activity);
		ImageButton titlebar_cancel_btn = (ImageButton) activity.findViewById(R.id.iv2_left_id);
			// The only getter here that checks for a missing view; it may return null.
			if(titlebar_cancel_btn!=null)titlebar_cancel_btn.setVisibility(View.VISIBLE);
		return titlebar_cancel_btn;
	}
	/**
	 * 显示标题栏左上角的Btn左按钮<br>
	 * pic1--用户状态
	 * @param activity
	 */
	public static void ShowTitleBarLeftBtn(Activity activity) {
		LinearLayout ll_left2_id = (LinearLayout) activity.findViewById(R.id.ll_left2_id);
		LinearLayout ll_left1_id = (LinearLayout) activity.findViewById(R.id.ll_left1_id);
		// The two left containers are exclusive. Showing the Button one hides the ImageButton one
		// with GONE, so the hidden one takes no layout space.
		if(ll_left2_id!=null)	ll_left2_id.setVisibility(View.GONE);
		if(ll_left1_id!=null)	ll_left1_id.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示标题栏左上角的ImageButton左按钮<br>
	 * pic1--用户状态
	 * @param activity
	 */
	public static void ShowTitleBarLeftIV(Activity activity) {
		LinearLayout ll_left2_id = (LinearLayout) activity.findViewById(R.id.ll_left2_id);
		LinearLayout ll_left1_id = (LinearLayout) activity.findViewById(R.id.ll_left1_id);
		if(ll_left2_id!=null)	ll_left2_id.setVisibility(View.VISIBLE);
		if(ll_left1_id!=null)	ll_left1_id.setVisibility(View.GONE);
	}
	/**
	 * 获取标题栏上的标题<br>
	 * 
	 * 
	 * 
	 * @param activity
	 * @return
	 */
	public static TextView getTitle_tv_center(Activity activity, int titleTvDiagnose) {
		TextView titlebar_title_tv = (TextView) activity.findViewById(R.id.tv_title_id);
		titlebar_title_tv.setVisibility(View.VISIBLE);
		// The int is used as a string resource id, not as text; the String overload below sets the
		// text directly.
		titlebar_title_tv.setText(titleTvDiagnose);
		return titlebar_title_tv;
	}
	/**
	 * 获取标题栏上的标题<br>
	 * 
	 * 
	 * @param activity
	 * @return
	 */
	public static TextView getTitle_tv_center(Activity activity, String titleTvDiagnose) {
		TextView titlebar_title_tv = (TextView) activity.findViewById(R.id.tv_title_id);
		titlebar_title_tv.setVisibility(View.VISIBLE);
		titlebar_title_tv.setText(titleTvDiagnose);
		return titlebar_title_tv;
	}
	/**
	 * 获取右边的Button，一般是位于最右边位置的<br>
	 * 显示的样式是:<br>
	 * 纯文字,<p>
	 * 显示的文字是"save"
	 * @param activity
	 * @return
	 */
	public static Button getBtn_right(Activity activity) {
		ShowTitleBarRightBtn(activity);
		Button titlebar_ensure_btn = (Button) activity.findViewById(R.id.btn_ensure_id);
			// Each call resets the background to btn_bg_sl, overwriting any background the caller
			// set earlier.
			titlebar_ensure_btn.setBackgroundResource(R.drawable.btn_bg_sl);
			titlebar_ensure_btn.setVisibility(View.VISIBLE);
		return titlebar_ensure_btn;
	}
	/**
	 * 当按钮为Button时，其显示的容器层<br>
	 * <P>只有一个容器显示<br>
	 * @param activity
	 */
	public static void ShowTitleBarRightBtn(Activity activity) {
		View ll_right2_id = activity.findViewById(R.id.ll_right2_id);
		View ll_right1_id = activity.findViewById(R.id.ll_right1_id);
		// Unlike the left-side helpers, these lookups are not null-checked, so a layout missing
		// either right container throws here.
		ll_right2_id.setVisibility(View.GONE);
		ll_right1_id.setVisibility(View.VISIBLE);
	}
	/**
	 * 当按钮为ImageButton时，其显示的容器层<br>
	 * <P>只有一个容器显示<br>
	 * @param activity
	 */
	public static void ShowTitleBarRightIV(Activity activity) {
		View ll_right2_id = activity.findViewById(R.id.ll_right2_id);
		View ll_right1_id = activity.findViewById(R.id.ll_right1_id);
		ll_right2_id.setVisibility(View.VISIBLE);
		ll_right1_id.setVisibility(View.GONE);
	}
	
	/**
	 * 获取右边的ImageButton<br>
	 * 特点:
	 * 背景是图标
	 * @param activity
	 * @return
	 */
	public static ImageButton getIV_right(Activity activity) {
		ShowTitleBarRightIV(activity);
		ImageButton titlebar_right_iv2 = (ImageButton) activity.findViewById(R.id.iv2_id);
			titlebar_right_iv2.setVisibility(View.VISIBLE);
		return titlebar_right_iv2;
	}
	/**
	 * 获取右边的右边的ImageButton<br>
	 * 特点:
	 * 背景是+
	 * @param activity
	 * @return
	 */
	public static ImageButton getIV_right1(Activity activity) {
		ShowTitleBarRightIV(activity);
		ImageButton titlebar_right_iv1 = (ImageButton) activity.findViewById(R.id.iv1_id);
		titlebar_right_iv1.setVisibility(View.VISIBLE);
		return titlebar_right_iv1;
	}

	/**
	 * 左边Button的OnClick监听事件
	 * 
	 * @Title: TitlebarUtil.java
	 */
	static class TitleBarLeftButtonOnClickistener implements View.OnClickListener{
		private Activity activity;

		public TitleBarLeftButtonOnClickistener(Activity activity) {
			// Holds the activity so the click can finish it; the listener lives as long as the
			// button does.
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.finish();
		}
	}
	/**
	 * 左边Button的OnTouch监听事件
	 * 
	 * @Title: TitlebarUtil.java
	 */
	static class TitleBarLeftButtonOnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.btn_bg_back_sel);
				break;
			case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled with UP so a touch that slides off or is intercepted still
			// restores the normal background.
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.btn_bg_back_unsel);
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own click handling
			// still runs.
			return false;
		}
	}

	/**
	 * 右边Button的OnTouch监听事件
	 * 
	 * @Title: TitlebarUtil.java
	 */
	static class TitleBarRightButtonOnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.btn_bg_sel);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.btn_bg_unsel);
				break;
			default:
				break;
			}
			// Works like the left listener, but with the plain button backgrounds instead of the
			// back-arrow ones.
			return false;
		}
	}
}
