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
 * 画常见指标表格(体温): 每行 [日期, 体温], 纵轴 34~44℃
 */
public class MXRecord_Temp_ChartView extends View {

	private static final float dh = 16;
	private static final int maxX = 12;
	private static final int maxY = 10;
	/**
	 * Bottom of the scale; with maxY one-degree rows the top edge is 34 + 10 = 44.
	 */
	private static final int minTemp = 34;
	private Paint paint = new Paint();
	/**
	 * Each row's get(0) is a date string and get(1) a temperature string or null.
	 */
	private ArrayList<ArrayList> data;
	private int tag;
	private int red, deepBlue, black;

	public MXRecord_Temp_ChartView(Context context, ArrayList<ArrayList> data, int tag) {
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
		float h = getHeight() - getPaddingBottom() - 90;
		float w = getWidth() - 80;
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
			// i = 1 labels the line at 35.0 and i = 10 the top line at 44.0; the bottom line at 34
			// gets no label.
			canvas.drawText((minTemp + i) + ".0", 0, (maxY - i) * ah, paint);
		}
		// 画表格
		paint.setColor(0xffffffff);
		canvas.drawRect(10 + 5, -dh, (w + dh), maxY * ah - dh, paint);
		paint.setColor(0xff888888);
		// From here the grid spans y 0 to h, the frame every later coordinate uses.
		canvas.translate(10, -dh);
		for (int i = 0; i <= maxX; i++) {
			paint.setStrokeWidth(i == 0 || i == maxX ? 1 : .5f);
			canvas.drawLine(5 + (i * aw), 0, 5 + (i * aw), h, paint);
		}
		for (int i = 0; i <= maxY; i++) {
			paint.setStrokeWidth(i == 0 || i == maxY ? 1 : .5f);
			canvas.drawLine(5, (i * ah), w + 5, (i * ah), paint);
		}
		// 37℃ 正常体温上限
		paint.setStrokeWidth(2f);
		paint.setColor(red);
		// With h = 400, 37 maps to 400 − 3·400/10 = 280.
		canvas.drawLine(5, getY(37, h), w + 5, getY(37, h), paint);

		// 按天/周/月时画折线, 按次时画点并连线
		paint.setStyle(Style.STROKE);
		paint.setColor(deepBlue);
		Path path = null;
		for (int i = 0; i < data.size(); i++) {
			Object value = data.get(i).get(1);
			// Null and "null" cells are skipped, and the path joins the readings on either side of
			// a gap with a straight line.
			if (value == null || value.equals("null")) {
				continue;
			}
			// Row 0 is on the rightmost column and each later row one column further left; rows
			// past index 12 fall left of the grid.
			float x = 5 + (maxX - i) * aw;
			// Any other non-numeric string makes Float.parseFloat throw and ends the draw.
			float y = getY(Float.parseFloat((String) value), h);
			if (path == null) {
				path = new Path();
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			if (tag == 0) {
				// Width 10 makes each point a visible dot; the path width is set again afterwards.
				paint.setStrokeWidth(10);
				canvas.drawPoint(x, y, paint);
			}
		}
		if (path != null) {
			paint.setStrokeWidth(tag == 0 ? 2f : 4f);
			canvas.drawPath(path, paint);
		}

		// X轴数值
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(black);
		canvas.translate(0, 10);
		for (int i = 0; i < data.size(); i++) {
			String s = (String) data.get(i).get(0);
			if (s != null) {
				float len = paint.measureText(s);
				// Right-aligned text rotated about (x, h + len) starts at the grid's bottom edge
				// and runs downward; the rotation is undone right after.
				canvas.rotate(90, (maxX - i) * aw, h + len);
				canvas.drawText(s, (maxX - i) * aw, h + len, paint);
				canvas.rotate(-90, (maxX - i) * aw, h + len);
			}
		}
	}

	/** 超出 34~44℃ 的值画在边上 */
	private float getY(float temp, float h) {
		// Clamps degrees above 34 into 0..10: 45.2 gives 10 (top edge), 33 gives 0 (bottom edge),
		// and 36.5 with h = 400 gives 2.5, so y = 400 − 100 = 300.
		float value = Math.max(0, Math.min(maxY, temp - minTemp));
		return h - value * h / maxY;
	}
}
