/*
 * Scrollable picker view that draws the adapter's items around a centred highlight, with the
 * current item in bold, the others fading with distance, and an optional label. Touches go to a
 * GestureDetector: drags move scrollingOffset through doScroll, flings start a Scroller, and the
 * animator Runnable feeds the scroller's movement back into doScroll every 16 ms. Whenever the
 * offset passes a full item height, doScroll changes the current item through setCurrentItem,
 * which notifies the changing listeners. When motion ends, justify animates the nearest item to
 * the centre and finishScrolling reports the end to the scrolling listeners.
 */
package com.garberia.medixpubhd.record.myview.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.garberia.medixpubhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 画出可见项与标签, 可拖动、快速滑动, 停下时对齐到中间项
 */
public class WheelView extends View {
	/**
	 * Milliseconds between animation frames posted by animator.
	 */
	private static final int SCROLL_DELAY = 16;
	/**
	 * Length in milliseconds of the snap animation run by justify.
	 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	/**
	 * May exceed the item count if the adapter shrinks; getCurrentItem clamps it for reading.
	 */
	private int currentItem;
	private int visibleItems = 5;
	private String label;
	private boolean isCyclic;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private Paint itemsPaint;
	private Paint valuePaint;
	private Drawable centerDrawable;
	private float density;
	/**
	 * Widest item measured with the bold paint in setAdapter; onMeasure and onDraw size and centre
	 * the item column by it.
	 */
	private float maxItemWidth;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Scroller position at the previous frame, so animator can turn absolute positions into
	 * deltas; reset to 0 before each new fling or snap.
	 */
	private int lastScrollY;
	/**
	 * Pixel shift of the drawn rows from their resting place; positive moves them down, and
	 * doScroll keeps it below one item height by changing the current item.
	 */
	private int scrollingOffset;
	/**
	 * True from startScrolling until finishScrolling, so listeners hear one start and one finish
	 * per gesture.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Set while the snap animation runs, so animator knows to finish rather than snap again when
	 * the scroller stops.
	 */
	private boolean isJustifying;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(24 * density);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(0xFF000000);
		// Copies size, alignment and colour from itemsPaint, then only adds bold for the centred
		// item.
		valuePaint = new Paint(itemsPaint);
		valuePaint.setFakeBoldText(true);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press off, holding a finger still does not swallow the following drag.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		maxItemWidth = 0;
		// Measures every item, so the adapter must return non-null text for each index in range.
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			maxItemWidth = Math.max(maxItemWidth, valuePaint.measureText(adapter.getItem(i)));
		}
		// The preferred width depends on maxItemWidth, so layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// The cyclic flag changes only which rows are drawn, not the size, so a redraw is enough.
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** 适配器的项数变少时, 返回最后一项 */
	public int getCurrentItem() {
		// With 5 items and currentItem 11, this returns 4.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return currentItem;
		}
		return Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
	}

	/**
	 * Non-cyclic wheels ignore out-of-range indexes; cyclic ones wrap them, so with 12 items −1
	 * becomes 11 and 13 becomes 1. Any drag offset is cleared, and listeners get the stored old
	 * value and the new index only when they differ.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int getTextItemHeight() {
		// 1.6 times the text size: 24 dp text gives 38.4 dp rows when the view's height is not yet
		// known.
		return (int) (itemsPaint.getTextSize() * 1.6f);
	}

	private int getItemHeight() {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// A 250 pixel tall content area with 5 visible items gives 50 pixel rows; before layout
		// the text-based height is used instead.
		return h > 0 ? Math.max(1, h / visibleItems) : getTextItemHeight();
	}

	private float getLabelWidth() {
		// An 8 dp gap separates the label from the items.
		return label == null || label.length() == 0 ? 0 : valuePaint.measureText(label) + 8 * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the widest item plus the label plus 20 dp and padding; height fits visibleItems
		// text-sized rows.
		int width = (int) (maxItemWidth + getLabelWidth() + 20 * density) + getPaddingLeft() + getPaddingRight();
		int height = getTextItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Vertical centre of the padded area; the highlight and the current item are both drawn
		// there.
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Centres the block of items plus label horizontally.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - maxItemWidth - getLabelWidth()) / 2;
		float itemX = left + maxItemWidth / 2;
		int count = adapter.getItemsCount();
		int current = getCurrentItem();
		// One extra row beyond each visible edge: 5 visible items give half = 3 and draw rows −3
		// to 3, so rows sliding in during a drag are already painted.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = current + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			}
			String text = adapter.getItem(index);
			// Past either end of a non-cyclic wheel the adapter can return null, and that row is
			// left empty.
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Fraction of the way to the outermost drawn row, capped at 1; with 50 pixel rows and
			// half = 3, a row 100 pixels off centre gets 0.67 and alpha 255 − 120 = 135.
			float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
			// Only the row within half an item of the centre uses the bold paint.
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? valuePaint : itemsPaint;
			// Alpha is written onto the shared paints, so the label drawing below resets
			// valuePaint to full opacity.
			paint.setAlpha((int) (255 - 180 * distance));
			canvas.drawText(text, itemX, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		if (getLabelWidth() > 0) {
			valuePaint.setAlpha(255);
			// The label is drawn left-aligned after the item column, and centre alignment is
			// restored for the next frame's items.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, left + maxItemWidth + 8 * density,
					centerY - (valuePaint.ascent() + valuePaint.descent()) / 2, valuePaint);
			valuePaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, touches are consumed and nothing moves.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// On release the detector returns true only when it handled a fling, whose animation ends
		// in justify by itself; otherwise the wheel snaps now.
		if (!gestureDetector.onTouchEvent(event)
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or snap stops it so the finger takes over; the scrolling
			// state stays on until the next snap finishes.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				removeCallbacks(animator);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// startScrolling notifies listeners only on the first move of a gesture.
			startScrolling();
			// distanceY is the previous position minus the current one, so it is negated: a finger
			// moving down gives a positive delta and pushes the rows down.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int itemHeight = getItemHeight();
			// A cyclic wheel has no ends, so the bounds are half the int range to avoid overflow
			// in the scroller.
			int min = Integer.MIN_VALUE / 2;
			int max = Integer.MAX_VALUE / 2;
			if (!isCyclic) {
				// Bounds stop the fling at the first and last items: with current 3, 50 pixel
				// rows, offset 10 and 10 items, max = 140 and min = −6·50 − 10 = −310.
				max = getCurrentItem() * itemHeight - scrollingOffset;
				min = -(adapter.getItemsCount() - 1 - getCurrentItem()) * itemHeight - scrollingOffset;
			}
			startScrolling();
			lastScrollY = 0;
			// Marks this as a fling so its end leads to justify rather than finishScrolling.
			isJustifying = false;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, min, max);
			// Removing any queued frame first keeps only one animation loop running.
			removeCallbacks(animator);
			post(animator);
			return true;
		}
	};

	private Runnable animator = new Runnable() {
		@Override
		public void run() {
			// Advances the scroller to the current time; more is false once it has reached its
			// end.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// The scroller reports absolute positions, so only the change since the last frame is
			// passed on.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postDelayed(this, SCROLL_DELAY);
			} else if (isJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	/** 按像素滚动, 每滚过一项高度就换当前项 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		int current = getCurrentItem();
		scrollingOffset += delta;
		// Integer division truncates toward zero: offset 130 with 50 pixel rows gives 2 steps,
		// moving the current item up by 2 and leaving 30 pixels of offset.
		int steps = scrollingOffset / itemHeight;
		int pos = current - steps;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			steps = current;
			pos = 0;
		} else if (pos >= count) {
			steps = current - count + 1;
			pos = count - 1;
		}
		// setCurrentItem resets scrollingOffset to 0, so the offset is saved first and the
		// leftover restored afterwards.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		// Redraws even when no item changed, since the offset itself moved.
		invalidate();
	}

	/** 滚动停下后把最近的一项移到中间 */
	private void justify() {
		int itemHeight = getItemHeight();
		int current = getCurrentItem();
		// By default the rows slide back so the current item is centred again.
		int delta = -scrollingOffset;
		// Past half an item the neighbour is taken instead: offset 30 with 50 pixel rows gives
		// delta 20, which brings the offset to 50, and doScroll then moves one item up and leaves
		// 0. At a non-cyclic end the wheel slides back instead.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			if (scrollingOffset > 0 && (isCyclic || current > 0)) {
				delta = itemHeight - scrollingOffset;
			} else if (scrollingOffset < 0 && (isCyclic || current < adapter.getItemsCount() - 1)) {
				delta = -itemHeight - scrollingOffset;
			}
		}
		if (delta == 0) {
			// Already aligned, so the gesture ends with no animation.
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// Tells animator that this run is the snap, so its end calls finishScrolling.
		isJustifying = true;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		removeCallbacks(animator);
		post(animator);
	}

	private void startScrolling() {
		// Guards against repeat start notices during one gesture.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				// Each listener is called in its own try, so one failing listener is logged and
				// the rest still run.
				try {
					listener.onScrollingFinished(this);
				} catch (Exception e) {
					Log.e("test", "onScrollingFinished_e.getMessage():" + e.getMessage());
				}
			}
		}
		// Redraws even when no gesture was active, so the final offset is shown.
		invalidate();
	}
}
