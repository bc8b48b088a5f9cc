/*
 * Pie chart view with a legend: onDraw sums data, draws one wedge per entry clockwise from 12
 * o'clock in the left 55% of the width, and lists each label with its count and rounded percentage
 * in the right 45%. The public constructor supplies three labels and colours for high, normal and
 * low counts; the protected one lets a subclass pass its own arrays. labels and colors must be at
 * least as long as data, since entry i reads index i of both.
 */
package com.garberia.medixpubhd.record.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.garberia.medixpubhd.R;

import java.util.ArrayList;

/**
 * 类型分布饼图: data 为偏高、正常、偏低的次数
 */
public class MXRecord_PieChartView extends View {

	/**
	 * Counts held as doubles; their order must match labels and colors.
	 */
	private ArrayList<Double> data;
	private String[] labels;
	private int[] colors;
	/**
	 * Display density, used to turn the dp sizes below into pixels.
	 */
	private float density;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public MXRecord_PieChartView(Context context, LinearLayout layout, ArrayList<Double> data) {
		this(context, data, new String[] { "偏高", "正常", "偏低" }, new int[] {
				context.getResources().getColor(R.color.bgRed), 0xff4cae4c, context.getResources().getColor(R.color.bgLightBlue) });
	}

	protected MXRecord_PieChartView(Context context, ArrayList<Double> data, String[] labels, int[] colors) {
		super(context);
		this.data = data;
		this.labels = labels;
		this.colors = colors;
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred size is 200 dp: getDefaultSize lets the width fill whatever the parent allows,
		// while resolveSize keeps the height at 200 dp unless the parent offers less or fixes it.
		int size = (int) (200 * density);
		setMeasuredDimension(getDefaultSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double total = 0;
		for (Double d : data) {
			total += d;
		}
		float legendWidth = getWidth() * 0.45f;
		float pad = 10 * density;
		// Half the smaller of the pie area's width and the view height, less padding, never
		// negative: a 600 by 400 pixel view at density 2 gives min(330, 400)/2 − 20 = 145.
		float r = Math.max(0, Math.min(getWidth() - legendWidth, getHeight()) / 2 - pad);
		float cx = (getWidth() - legendWidth) / 2;
		float cy = getHeight() / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// With all counts zero there is nothing to divide by, so a gray disc replaces the wedges.
		if (total == 0) {
			paint.setColor(0xffcccccc);
			canvas.drawCircle(cx, cy, r, paint);
		} else {
			// −90 degrees is 12 o'clock; counts 2, 6 and 2 give sweeps of 72, 216 and 72 degrees.
			float start = -90;
			for (int i = 0; i < data.size(); i++) {
				float sweep = (float) (360 * data.get(i) / total);
				paint.setColor(colors[i]);
				canvas.drawArc(oval, start, sweep, true, paint);
				start += sweep;
			}
		}
		// 图例: 颜色 类型 次数(占比)
		paint.setTextSize(14 * density);
		float lineHeight = 24 * density;
		float x = getWidth() - legendWidth + pad;
		for (int i = 0; i < data.size(); i++) {
			// Centres the rows on cy: with three rows the offsets are −1, 0 and +1 line heights.
			float y = cy + (i - (data.size() - 1) / 2f) * lineHeight;
			paint.setColor(colors[i]);
			canvas.drawRect(x, y - 6 * density, x + 12 * density, y + 6 * density, paint);
			paint.setColor(0xff000000);
			// Each percentage is rounded on its own, so the shown values can miss 100 in total:
			// counts 1, 1 and 1 show 33% each.
			long percent = total == 0 ? 0 : Math.round(data.get(i) * 100 / total);
			// intValue truncates the count; subtracting half of ascent plus descent centres the
			// text vertically on the swatch's y.
			canvas.drawText(labels[i] + " " + data.get(i).intValue() + "次 (" + percent + "%)", x + 18 * density,
					y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
