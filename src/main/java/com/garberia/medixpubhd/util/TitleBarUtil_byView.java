/*
 * Shows and returns the parts of a title bar found inside a given parent view. The left and right
 * sides each have two alternative LinearLayouts, with ids ending in 1 and 2. The Show... helpers
 * make one of the two visible and hide the other. Each getter calls one of these helpers, then
 * looks up its own widget and makes it visible, so the last getter called for a side decides which
 * of its two layouts shows. Button getters also attach touch listeners that swap the background
 * while the button is pressed, and the left button's click dismisses a PopupWindow passed in by
 * the caller.
 */
package com.garberia.medixpubhd.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.medixpubhd.R;

public class TitleBarUtil_byView {
	/**
	 * 显示左边布局,并返回响应的LinearLayout
	 * */
	public static LinearLayout getLl_left(View parentView) {
		// The helper already makes ll_left1_id visible and hides ll_left2_id, skipping any that is
		// absent; the lookup below repeats this without a check, so here ll_left1_id must exist or
		// a NullPointerException is thrown.
		ShowTitleBarLeftBtn(parentView);
		LinearLayout ll_left1 = (LinearLayout) parentView.findViewById(R.id.ll_left1_id);
		ll_left1.setVisibility(View.VISIBLE);

		return ll_left1;

	}

	/**
	 * 显示右边布局,并返回响应的LinearLayout
	 * */
	public static LinearLayout getLl_right(View parentView) {
		// The right-side helper has no null checks, so ll_right1_id and ll_right2_id must both
		// exist in parentView.
		ShowTitleBarRightBtn(parentView);

		LinearLayout ll_right = (LinearLayout) parentView
				.findViewById(R.id.ll_right1_id);
		ll_right.setVisibility(View.VISIBLE);

		return ll_right;

	}

	/**
	 * 在TitlaBarl左边显示一个按钮,并返回响应的按钮布局，
	 * */
	public static Button getBtn_left(View parentView, final PopupWindow pw) {
		// Switches the left side to its first layout before showing the back button.
		ShowTitleBarLeftBtn(parentView);
		Button titlebar_cancel_btn = (Button) parentView
				.findViewById(R.id.btn_back_id);

		titlebar_cancel_btn.setVisibility(View.VISIBLE);

		// The touch listener returns false, so the click listener below still receives the tap;
		// the touch handling only changes the background.
		titlebar_cancel_btn.setOnTouchListener(new TitleBarLeftButtonOnTouchListener());// 按下时切换背景
		// A click calls pw.dismiss(), so pw must be non-null or the click throws.
		titlebar_cancel_btn.setOnClickListener(new TitleBarLeftButtonOnClickistener(parentView, pw));// 普通的点击事件

		return titlebar_cancel_btn;
	}

	public static Button getBtn_left2(View parentView) {
		// Calls the right-side helper, not the left one, so this shows ll_right1_id and hides
		// ll_right2_id; the left side is left as it was.
		ShowTitleBarRightBtn(parentView);
		Button titlebar_ensure_btn = (Button) parentView
				.findViewById(R.id.btn_left_id2);

		// Uses the right-side pressed and released backgrounds (btn_bg_sel, btn_bg_unsel).
		titlebar_ensure_btn
				.setOnTouchListener(new TitleBarRightButtonOnTouchListener());
		titlebar_ensure_btn.setVisibility(View.VISIBLE);

		return titlebar_ensure_btn;
	}

	/************** 把长标题都扩展到整个屏幕宽度*************************************/
	public static void showLongTitle(View parentView) {
		// Each getter is called for its side effect of showing that side's first layout; both
		// layouts then get the same params from PixelConvertUtil, replacing what the layout XML
		// set.
		getLl_left(parentView).setLayoutParams(
				PixelConvertUtil.getLayoutParams_w_f());
		getLl_right(parentView).setLayoutParams(
				PixelConvertUtil.getLayoutParams_w_f());
	}

	public static ImageButton getIV_left(View parentView) {
		// Switches the left side to its second layout and hides ll_left1_id, so this cannot be
		// combined with getBtn_left or getLl_left on the same bar; whichever runs last wins.
		ShowTitleBarLeftIV(parentView);
		ImageButton titlebar_cancel_btn = (ImageButton) parentView
				.findViewById(R.id.iv1_left_id);
		
		titlebar_cancel_btn.setVisibility(View.VISIBLE);
		return titlebar_cancel_btn;
	}

	public static ImageButton getIV_left1(View parentView) {
		ShowTitleBarLeftIV(parentView);
		ImageButton titlebar_cancel_btn = (ImageButton) parentView
				.findViewById(R.id.iv2_left_id);
		// Unlike getIV_left, a missing iv2_left_id is tolerated here, and null is returned.
		if(titlebar_cancel_btn!=null)
		titlebar_cancel_btn.setVisibility(View.VISIBLE);
		return titlebar_cancel_btn;
	}

	/************************************** 左边 **********************************/

	/** 控制不显示的部分是左边LL_id空布局 */
	public static void ShowTitleBarLeftBtn(View parentView) {

		LinearLayout ll_left2_id = (LinearLayout) parentView
				.findViewById(R.id.ll_left2_id);// 左边多出来的Ll
		LinearLayout ll_left1_id = (LinearLayout) parentView
				.findViewById(R.id.ll_left1_id);// 默认的Ll

		if (ll_left2_id != null) {
			ll_left2_id.setVisibility(View.GONE);
		}
		if (ll_left1_id != null) {

			ll_left1_id.setVisibility(View.VISIBLE);
		}
	}

	public static void ShowTitleBarLeftIV(View parentView) {

		LinearLayout ll_left2_id = (LinearLayout) parentView
				.findViewById(R.id.ll_left2_id);// 左边多出来的Ll
		LinearLayout ll_left1_id = (LinearLayout) parentView
				.findViewById(R.id.ll_left1_id);// 默认的Ll

		if (ll_left2_id != null) {
			ll_left2_id.setVisibility(View.VISIBLE);
		}
		if (ll_left1_id != null) {
			ll_left1_id.setVisibility(View.GONE);
		}
	}

	// ---------------------- 中间的控制部分 ---------------------------//

	public static TextView getTitle_tv_center(View parentView,
			int titleTvDiagnose) {
		// setText(int) resolves a string resource, so the argument must be a valid resource id or
		// Resources.NotFoundException is thrown.
		TextView titlebar_title_tv = (TextView) parentView.findViewById(R.id.tv_title_id);
		titlebar_title_tv.setVisibility(View.VISIBLE);
		titlebar_title_tv.setText(titleTvDiagnose);
		return titlebar_title_tv;
	}

	public static TextView getTitle_tv_center(View parentView,
			String titleTvDiagnose) {
		TextView titlebar_title_tv = (TextView) parentView.findViewById(R.id.tv_title_id);
		titlebar_title_tv.setVisibility(View.VISIBLE);

		titlebar_title_tv.setText(titleTvDiagnose);
		return titlebar_title_tv;
	}

	/***************** 控制右边布局的开关 *************/

	public static Button getBtn_right(View parentView) {

		ShowTitleBarRightBtn(parentView);
		Button titlebar_ensure_btn = (Button) parentView
				.findViewById(R.id.btn_ensure_id);
		// Resets the background to the btn_bg_sl selector on every call, replacing any background
		// set earlier; no touch listener is attached here, unlike getBtn_left2.
		titlebar_ensure_btn.setBackgroundResource(R.drawable.btn_bg_sl);
		titlebar_ensure_btn.setVisibility(View.VISIBLE);

		return titlebar_ensure_btn;
	}

	public static void ShowTitleBarRightBtn(View parentView) {

		// No null checks: both ids must be in parentView or this throws a NullPointerException.
		parentView.findViewById(R.id.ll_right2_id)
				.setVisibility(View.GONE);
		parentView.findViewById(R.id.ll_right1_id).setVisibility(
				View.VISIBLE);
	}

	public static void ShowTitleBarRightIV(View parentView) {
		// Mirror of ShowTitleBarRightBtn: the second right layout becomes visible and the first is
		// hidden.
		parentView.findViewById(R.id.ll_right2_id).setVisibility(
				View.VISIBLE);
		parentView.findViewById(R.id.ll_right1_id)
				.setVisibility(View.GONE);
	}

	/**
	 * 右边一个图片
	 * */
	public static ImageButton getIV_right(View parentView) {
		ShowTitleBarRightIV(parentView);
		// getIV_right and getIV_right1 share the same switch, so both image buttons can be shown
		// together.
		ImageButton titlebar_right_iv2 = (ImageButton) parentView
				.findViewById(R.id.iv2_id);
		titlebar_right_iv2.setVisibility(View.VISIBLE);
		return titlebar_right_iv2;
	}

	public static ImageButton getIV_right1(View parentView) {
		ShowTitleBarRightIV(parentView);
		ImageButton titlebar_right_iv1 = (ImageButton) parentView
				.findViewById(R.id.iv1_id);
		titlebar_right_iv1.setVisibility(View.VISIBLE);
		return titlebar_right_iv1;
	}

	/** 左边返回的按钮 */
	static class TitleBarLeftButtonOnClickistener implements
			android.view.View.OnClickListener {
		public TitleBarLeftButtonOnClickistener(View parentView, PopupWindow pw) {
			this.parentView = parentView;
			this.pw = pw;

		}

		/**
		 * The popup closed by the back button, held from construction until the click.
		 */
		private PopupWindow pw;
		private View parentView;

		public void onClick(View v) {
			pw.dismiss();

		}

	}

	/** 右边完成的按钮 */
	static class TitleBarRightButtonOnTouchListener implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {

			// DOWN sets the pressed background. UP and CANCEL restore the normal one, so a gesture
			// that ends in a cancel does not leave the button looking pressed. MOVE changes
			// nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.btn_bg_sel);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// 放开后的样子
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.btn_bg_unsel);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.btn_bg_unsel);
				break;
			}

			return false;// 返回false，不拦截后续的点击事件
		}

	}

	/** 左边返回的按钮 */
	static class TitleBarLeftButtonOnTouchListener implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {

			// Same logic as the right-side listener, but with the back-button drawables.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.btn_bg_back_sel);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// 放开后的样子
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.btn_bg_back_unsel);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(R.drawable.btn_bg_back_unsel);
				break;
			}

			return false;// 返回false，不拦截后续的点击事件
		}

	}

}
