/*
 * Slides a horizontal LinearLayout in and out beside another view by animating its negative right
 * margin. The constructor gives the neighbour weight 1 and parks the panel at margin -width.
 * open() and close() set a target margin of 0 or -width and post the shared mover runnable. The
 * runnable steps the margin on the UI thread until it reaches the target, then fires the opened or
 * closed listener.
 */
package com.garberia.medixpubhd.record.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 侧滑面板: 放在 otherView 右边, 平时藏在屏幕外, open()/close() 时滑进滑出
 */
public class Panel extends LinearLayout {
	public interface PanelClosedEvent {
		void onPanelClosed(View panel);
	}

	public interface PanelOpenedEvent {
		void onPanelOpened(View panel);
	}

	private static final int MOVE_WIDTH = 40;
	private static final int MOVE_DELAY = 10;
	private LinearLayout panelContainer;
	private int panelWidth;
	private int targetMargin;
	private PanelClosedEvent panelClosedEvent;
	private PanelOpenedEvent panelOpenedEvent;

	/**
	 * otherView must already carry LinearLayout.LayoutParams, or the cast throws.
	 */
	public Panel(Context context, View otherView, int width, int height) {
		super(context);
		LayoutParams otherLP = (LayoutParams) otherView.getLayoutParams();
		otherLP.weight = 1;// 面板滑出时挤压旁边的控件
		otherView.setLayoutParams(otherLP);
		panelWidth = width;
		LayoutParams lp = new LayoutParams(width, height);
		lp.rightMargin = -width;
		setLayoutParams(lp);
		setOrientation(LinearLayout.HORIZONTAL);
		panelContainer = new LinearLayout(context);
		panelContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(panelContainer);
	}

	public void fillPanelContainer(View v) {
		panelContainer.addView(v);
	}

	public void setPanelClosedEvent(PanelClosedEvent event) {
		panelClosedEvent = event;
	}

	public void setPanelOpenedEvent(PanelOpenedEvent event) {
		panelOpenedEvent = event;
	}

	public void open() {
		slideTo(0);
	}

	public void close() {
		slideTo(-panelWidth);
	}

	private void slideTo(int margin) {
		// Cancelling first lets a reversal mid-slide continue from the current margin, with only
		// one runnable moving the panel.
		removeCallbacks(mover);
		// Already at the target: nothing moves and no listener fires.
		if (((LayoutParams) getLayoutParams()).rightMargin == margin) {
			return;
		}
		targetMargin = margin;
		post(mover);
	}

	private Runnable mover = new Runnable() {
		@Override
		public void run() {
			LayoutParams lp = (LayoutParams) getLayoutParams();
			// Moves 40 px toward the target per run and clamps the last step; with width 300,
			// closing from 0 takes eight runs, the last one 20 px.
			if (targetMargin > lp.rightMargin) {
				lp.rightMargin = Math.min(targetMargin, lp.rightMargin + MOVE_WIDTH);
			} else {
				lp.rightMargin = Math.max(targetMargin, lp.rightMargin - MOVE_WIDTH);
			}
			setLayoutParams(lp);
			if (lp.rightMargin != targetMargin) {
				postDelayed(this, MOVE_DELAY);
			} else if (targetMargin == 0) {
				if (panelOpenedEvent != null) {
					panelOpenedEvent.onPanelOpened(Panel.this);
				}
			} else if (panelClosedEvent != null) {
				panelClosedEvent.onPanelClosed(Panel.this);
			}
		}
	};
}
