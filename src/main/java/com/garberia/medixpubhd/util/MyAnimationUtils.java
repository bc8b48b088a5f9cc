/*
 * Animation helpers. One loads an XML animation with its duration forced to 300 ms, and another
 * builds a layout animation in which each child fades in while sliding down from one own-height
 * above. The ViewFlipper variant slides to the next child and removes the view passed on the
 * previous call, which is kept in a static field between calls.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.R;

public class MyAnimationUtils {
	/**
	 * Static, so every caller shares it. It holds the view from the latest ViewFlipper call.
	 */
	private static View tempView=null;
	public static int ANIMATIONDURATION = 250;
	/**
	 * The animation passed in is replaced by the freshly loaded one.
	 */
	public static Animation changeAnimationParam(int animId, Animation animation,
			Activity activity) {
		animation = AnimationUtils.loadAnimation(activity,
				animId);
		animation.setDuration(300);
		return animation;
	}
	public static LayoutAnimationController cascadeList() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		// Y moves from -1.0 to 0.0 of the view's own height, so each child drops into place.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(ANIMATIONDURATION);
		set.addAnimation(animation);
		// A delay of 0.5 starts each child half an animation duration after the one before.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}
	/**
	 * 动画切换view
	 * 
	 * @param activity
	 * @param myView
	 */
	public static View showGroupAnim(Activity activity, View myView) {
		Animation in = AnimationUtils.loadAnimation(activity,
				R.anim.slide_left_in);
		myView.startAnimation(changeAnimationParam(R.anim.slide_left_in, in,
				activity));
		return myView;
	}
	/**
	 * 动画切换view
	 * 
	 * @param activity
	 * @param myView
	 * @param container
	 */
	public static View showGroupAnim(Activity activity, View myView,ViewFlipper container) {
		// For example, calling with A and then B shows the next child, removes A, and stores B.
		// The first call removes nothing.
		tempView = getTempView(myView, tempView,container,activity);
		return myView;
	}
	private static View getTempView(View myView,
			View tempView,ViewFlipper container,Activity activity) {
		container.setInAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.slide_left_in));
		container.setOutAnimation(AnimationUtils.loadAnimation(
				activity, R.anim.slide_left_out));
		// The next child is shown before the old view is removed.
		container.showNext();
		if (tempView != null) {
			container.removeView(tempView);
		}
		return myView;
	}
}
