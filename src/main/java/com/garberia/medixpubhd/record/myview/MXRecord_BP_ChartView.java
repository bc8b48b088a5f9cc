/*
 * Custom view that draws a fixed 12 by 10 grid and plots up to three series from data, where each
 * row is a list whose column 0 is a date string and columns 1 to 3 are numeric strings or null.
 * onDraw lays out Y labels 25 to 250, the grid and two reference lines at 140 and 90, then calls
 * drawSeries once per column and finally draws rotated date labels. getY maps a value onto the 0
 * to 250 scale, and row i is placed at column maxX − i, so row 0 sits on the right edge. tag
 * chooses between dots joined by thin lines (0) and thicker lines alone.
 */
package com.garberia.medixpubhd.record.myview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

import com.garberia.medixpubhd.R;

import java.util.ArrayList;

/**
 * 画常见指标表格(血压): 每行 [日期, 收缩压, 舒张压, 心率]
 */
public class MXRecord_BP_ChartView extends View {

	/**
	 * Text size in pixels, also used as the first vertical offset so labels drawn at y 0 stay on
	 * screen.
	 */
	private static final float dh = 16;
	private static final int maxX = 12;
	/**
	 * maxY rows of stepY each put 10 × 25 = 250 at the grid's top edge.
	 */
	private static final int maxY = 10;
	private static final int stepY = 25;
	private Paint paint = new Paint();
	/**
	 * Cells are read by index: get(0) is cast to String for the label and get(1) to get(3) are
	 * parsed as floats, so every non-null cell must be a String.
	 */
	private ArrayList<ArrayList> data;
	/**
	 * 0 draws a dot at each value plus thin connecting lines; any other value draws only thicker
	 * lines.
	 */
	private int tag;
	private int red, deepBlue, black;
	private int green = 0xff4cae4c;

	public MXRecord_BP_ChartView(Context context, ArrayList<ArrayList> data, int tag) {
		super(context);
		this.data = data;
		this.tag = tag;
		Resources res = context.getResources();
		red = res.getColor(R.color.bgRed);
		deepBlue = res.getColor(R.color.bgDeepBlue);
		black = res.getColor(R.color.black);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 90 pixels below the grid are kept for the rotated date labels, and 80 pixels across for
		// the Y labels and margins.
		float h = getHeight() - getPaddingBottom() - 90;
		float w = getWidth() - 80;
		// With h = 500, each of the 10 rows is 50 pixels tall; aw splits the width into 12
		// columns.
		float ah = h / maxY;
		float aw = w / maxX;
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(dh);
		canvas.translate(40, dh + 10);
		// Y轴数值
		paint.setColor(black);
		for (int i = 1; i <= maxY; i++) {
			// i = 1 prints 25 at y = 9·ah and i = 10 prints 250 at y = 0; right alignment ends the
			// text at x = 0, left of the grid.
			canvas.drawText(String.valueOf(i * stepY), 0, (maxY - i) * ah, paint);
		}
		// 画表格
		paint.setColor(0xffffffff);
		canvas.drawRect(10 + 5, -dh, (w + dh), maxY * ah - dh, paint);
		paint.setColor(0xff888888);
		// After this shift the grid's top line is at y 0 and its bottom at y h; every later
		// coordinate uses this frame.
		canvas.translate(10, -dh);
		for (int i = 0; i <= maxX; i++) {
			// The outer lines are 1 pixel wide and the inner ones half that.
			paint.setStrokeWidth(i == 0 || i == maxX ? 1 : .5f);
			canvas.drawLine(5 + (i * aw), 0, 5 + (i * aw), h, paint);
		}
		for (int i = 0; i <= maxY; i++) {
			paint.setStrokeWidth(i == 0 || i == maxY ? 1 : .5f);
			canvas.drawLine(5, (i * ah), w + 5, (i * ah), paint);
		}
		// 收缩压140、舒张压90 警戒线
		paint.setStrokeWidth(2f);
		paint.setColor(red);
		// With h = 500, 140 maps to y = 500 − 140·500/250 = 220, and 90 maps to 320.
		canvas.drawLine(5, getY(140, h), w + 5, getY(140, h), paint);
		paint.setColor(deepBlue);
		canvas.drawLine(5, getY(90, h), w + 5, getY(90, h), paint);

		// STROKE style makes drawPath draw only the line, not a filled shape.
		paint.setStyle(Style.STROKE);
		drawSeries(canvas, 1, red, h, aw);
		drawSeries(canvas, 2, deepBlue, h, aw);
		drawSeries(canvas, 3, green, h, aw);

		// X轴数值
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(black);
		// Puts the date labels 10 pixels below the grid.
		canvas.translate(0, 10);
		for (int i = 0; i < data.size(); i++) {
			String s = (String) data.get(i).get(0);
			if (s != null) {
				float len = paint.measureText(s);
				// Rotating 90 degrees about (x, h + len) with right-aligned text makes each label
				// start at the grid's bottom edge and run downward for its own length; the
				// rotation is undone right after so later labels are unaffected.
				canvas.rotate(90, (maxX - i) * aw, h + len);
				canvas.drawText(s, (maxX - i) * aw, h + len, paint);
				canvas.rotate(-90, (maxX - i) * aw, h + len);
			}
		}
	}

	/**
	 * Linear mapping of 0..250 onto h..0 with no clamping: with h = 500, 125 gives 250, a value
	 * above 250 lands above the grid and a negative one below it.
	 */
	private float getY(float value, float h) {
		return h - value * h / (maxY * stepY);
	}

	/** 按天/周/月时画折线, 按次时画点并连线 */
	private void drawSeries(Canvas canvas, int col, int color, float h, float aw) {
		// The path starts at the first non-null cell, so leading gaps are skipped and later gaps
		// are bridged by a straight line to the next value.
		Path path = null;
		paint.setColor(color);
		for (int i = 0; i < data.size(); i++) {
			Object value = data.get(i).get(col);
			// Cells may hold null or the string "null"; both count as no reading.
			if (value == null || value.equals("null")) {
				continue;
			}
			// Row i sits one column left of row i − 1, starting from the right edge; rows past
			// index 12 fall left of the grid.
			float x = 5 + (maxX - i) * aw;
			// Float.parseFloat throws NumberFormatException on any other non-numeric string, which
			// ends the draw.
			float y = getY(Float.parseFloat((String) value), h);
			if (path == null) {
				path = new Path();
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			if (tag == 0) {
				// Width 10 turns each point into a visible dot; the width is set again before the
				// path is drawn.
				paint.setStrokeWidth(10);
				canvas.drawPoint(x, y, paint);
			}
		}
		if (path != null) {
			// Dotted mode keeps the line thin so the dots stand out.
			paint.setStrokeWidth(tag == 0 ? 2f : 4f);
			canvas.drawPath(path, paint);
		}
	}
}
