/*
 * Custom view that draws a 12-by-10 grid with Y labels 2.0 to 20.0, three colored reference lines,
 * rotated X labels and one or two polylines. Each data entry is a list: index 0 is the X label,
 * and indexes 1 and 2 hold numeric strings, null or the text "null" for two series. Entry 0 sits
 * at the right edge, and each later entry is one column further left. A nonzero tag draws two
 * separate blue lines; zero draws colored dots joined by one gray line.
 */
package com.garberia.medixpubhd.record.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garberia.medixpubhd.R;

import java.util.ArrayList;

/**
 * 画常见指标表格(血糖)
 */
public class MXRecord_BG_ChartView extends View{
	
	/**
	 * Text size, also used as the vertical offset in the canvas translations.
	 */
	private float dh = 16;
	private static final int maxX = 12;
	private static final int maxY = 10;
	private Paint paint;
	private ArrayList<ArrayList>data;
	private long tag;
	/**
	 * Colors are read from color resources as strings and parsed with Color.parseColor on every
	 * draw, so each resource must resolve to text that parseColor accepts.
	 */
	private String redCorlor;
	private String deepBlueCorlor;
	private String lightBlueCorlor;
	private String blackCorlor;
	private String grayCorlor;
	
	      
	public MXRecord_BG_ChartView(Context context, AttributeSet attrs) { 
		super(context, attrs);
		init();
		// A view built from layout starts with an empty list and tag 0. It draws only the grid and
		// Y labels until setData supplies entries, then uses the dot style.
		data = new ArrayList<ArrayList>();
		redCorlor = context.getString(R.color.bgRed);
		deepBlueCorlor = context.getString(R.color.bgDeepBlue);
		lightBlueCorlor = context.getString(R.color.bgLightBlue);
		blackCorlor = context.getString(R.color.black);
		grayCorlor = context.getString(R.color.gray);
	}		
	
	public MXRecord_BG_ChartView(Context context, ArrayList<ArrayList>data, long tag) {
		super(context);  
		this.data = data;
		this.tag = tag;
		init();
		// 读取颜色值
		context.getResources();
		redCorlor = context.getString(R.color.bgRed);
		deepBlueCorlor = context.getString(R.color.bgDeepBlue);
		lightBlueCorlor = context.getString(R.color.bgLightBlue);
		blackCorlor = context.getString(R.color.black);
		grayCorlor = context.getString(R.color.gray);
	}
	/**
	 * Degrees used to rotate X labels; 0 skips both rotate calls.
	 */
	float angle = 90;
	private void init(){
		paint = new Paint();
		paint.setAntiAlias(true);//锯齿不显示
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(dh);
		paint.setColor(0xff000000);
		paint.setStyle(Style.FILL);
		paint.setPathEffect(new CornerPathEffect(1));
		paint.setStrokeWidth(0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every pass because the previous pass leaves the paint in STROKE style, with a
		// 4-px corner effect and a changed width.
		init();
		// Example: a 600x500 view with no padding gives h = 410, w = 520, ah = 41 and aw of about
		// 43.3.
		float h = getHeight() - getPaddingBottom() - 90;
		float w = getWidth() - 80;
		float ah = h/maxY;
		float aw = w/maxX;
		canvas.drawColor(0xf3f3f3);
		canvas.translate(40, dh + 10);
		// Y轴数值
		Log.w("test", "~~~~paint.getStrokeWidth():"+paint.getStrokeWidth());
		paint.setColor(Color.parseColor(blackCorlor));
		for (int i = 1; i <= maxY; i++) {
			// Right-aligned at x 0, label i shows i*2 at row maxY-i, so 20.0 sits at y 0 and 2.0
			// sits at 9*ah. This matches the later plot mapping y = h - v*h/20.
			canvas.drawText(String.valueOf(i*2) + ".0"	, 0, (maxY-i)*ah ,paint);//0-2-4...
		}
		
		//画表格
		paint.setColor(0xffffffff);//白色
		canvas.drawRect(10+5, -dh, (w+dh),maxY * ah-dh, paint);
		paint.setColor(0xff888888);//灰色
		// Moves the origin right 10 and up dh, so the grid and reference lines are drawn with the
		// grid top at y 0.
		canvas.translate(10, -dh);//画表格
		for(int i = 0 ; i<=maxX;i++){//画X轴
			// The two outer verticals are 1 px wide and the inner ones 0.5 px; | acts as a plain
			// boolean or here.
			if(i == 0 | i == maxX){
				paint.setStrokeWidth(1);
				canvas.drawLine(5+(i * aw), 0, 5+(i * aw), h,paint);
			}else{
				paint.setStrokeWidth(.5f);
				canvas.drawLine(5+(i * aw), 0, 5+(i * aw), h,paint);
			}
		}
		for(int i = 0 ; i<=maxY;i++){//画Y轴
			if(i == 0 | i == maxY){
				paint.setStrokeWidth(1);
				canvas.drawLine(5, (i * ah), w+5, (i * ah),paint);
			}else{
				paint.setStrokeWidth(.5f);
				canvas.drawLine(5, (i * ah), w+5, (i * ah),paint);
			}
		}
		
		paint.setStrokeWidth(2f);
		paint.setColor(Color.parseColor(redCorlor));//红色
		// Under v = 2*(maxY - y/ah), rows 7.8, 6.95 and 6.0 correspond to values 4.4, 6.1 and 8.0.
		canvas.drawLine(5, (ah*7.8f), w+5, (ah*7.8f),paint);
		paint.setColor(Color.parseColor(lightBlueCorlor));//淡蓝色
		canvas.drawLine(5, (ah*6.95f), w+5, (ah*6.95f),paint);
		paint.setColor(Color.parseColor(deepBlueCorlor));//深蓝色
		canvas.drawLine(5, (ah*6f), w+5, (ah*6f),paint);
		
		// X轴数值	
		paint.setColor(Color.parseColor(blackCorlor));
		// This shift applies to all later drawing, including the X labels and both curve styles.
		canvas.translate(0, 10);
		Matrix m = new Matrix();
		for(int i = 0 ; i < data.size(); i ++){
			String s = (String) data.get(i).get(0);
			if(s != null){
				float len = 0;
				len = paint.measureText(s);
				if(angle != 0){
					// Rotates about the label's anchor at x (12-i)*aw, draws the label, then
					// rotates back so the next item is drawn unrotated.
					canvas.rotate(angle, (maxX-i)*aw, h+len);
				}
				canvas.drawText(s,(maxX-i)*aw,h+len,paint);
				if(angle != 0){
					canvas.rotate(-angle, (maxX-i)*aw, h+len);
				}
			}
		}
		
		//六常见
		paint.setAntiAlias(true);	
		paint.setStyle(Style.STROKE);
		paint.setPathEffect(new CornerPathEffect(4));	
		
		
		// Index 1 becomes a deep blue line and index 2 a light blue line, each 4 px wide and kept
		// in its own path.
		if(tag != 0){//渐变
			paint.setStrokeWidth(4f);//粗细	
			Path path = null;
			// 高
			if(data.size() > 0){
				if(data.get(0).get(1) != null && !data.get(0).get(1).equals("null")){
					Log.e("test", "~data.get(0).get(1):"+data.get(0).get(0)+"： "+data.get(0).get(1));
					// Any value other than null or "null" must parse as a float. Float.parseFloat
					// throws on other text, and the draw stops there.
					float firstPoint = Float.parseFloat((String)data.get(0).get(1));
					path = new Path();
					// Entry 0 sits at x = 5 + 12*aw. With h = 410, a value "6.0" lands at y = 410
					// - 6*410/20 = 287.
					path.moveTo(5+(maxX*aw), (h-(h/(maxY*2))*firstPoint));
					
				}
				// 高
				for(int i = 1;i < data.size(); i++){
					if(data.get(i).get(1) != null && !data.get(i).get(1).equals("null")){
						// A missing value does not break the line: the path stays open, and the
						// next present value is joined to the last one by lineTo.
						if(path != null){
							Log.e("test", "data.get("+i+").get(1):"+data.get(i).get(0)+"： "+data.get(i).get(1));
							path.lineTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(1))*(h/(maxY*2))));
						}else{
							Log.e("test", "~~data.get("+i+").get(1):"+data.get(i).get(0)+"： "+data.get(i).get(1));
							// If leading entries are missing, the first present value starts the
							// path with moveTo.
							path = new Path();
							path.moveTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(1))*(h/(maxY*2))));
						}
					}else{
						Log.e("test", "data.get("+i+").get(1) == null");
					}
				}
				if(path != null){
					paint.setColor(Color.parseColor(deepBlueCorlor));//深蓝色
					canvas.drawPath(path, paint);
				}

				// Second series, built the same way in a separate path so the two series are never
				// joined to each other.
				Path path2 = null;
				// 低
				if(data.get(0).get(2) != null && !data.get(0).get(2).equals("null")){
					Log.e("test", "~data.get(0).get(2):"+data.get(0).get(0)+"： "+data.get(0).get(2));
					float firstPoint = Float.parseFloat((String)data.get(0).get(2));
					path2 = new Path();
					path2.moveTo(5+(maxX*aw), (h-(h/(maxY*2))*firstPoint));
				}
				// 低	
				for(int i = 1; i < data.size();i++){
					if(data.get(i).get(2) != null && !data.get(i).get(2).equals("null")){
						if(path2 != null){
							Log.e("test", "data.get("+i+").get(2):"+data.get(i).get(0)+"： "+data.get(i).get(2));
							path2.lineTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(2))*(h/(maxY*2))));
						}else{
							Log.e("test", "~~data.get("+i+").get(2):"+data.get(i).get(0)+"： "+data.get(i).get(2));
							float firstPoint = Float.parseFloat((String)data.get(i).get(2));
							path2 = new Path();
							path2.moveTo(5+((maxX - i)*aw), (h-(h/(maxY*2))*firstPoint));
						}
					}else{
						Log.e("test", "data.get("+i+").get(2) == null");
					}
				}
				if(path2 != null){
					paint.setColor(Color.parseColor(lightBlueCorlor));//淡蓝色
					canvas.drawPath(path2, paint);
				}
			}
			
		}else{//不渐变	用点链接	
			// Dot style builds one combined series: index 1 when present, otherwise index 2. Each
			// point is drawn 10 px wide, deep blue for index 1 and light blue for index 2.
			if(data.size() > 0){
				paint.setStrokeWidth(10);//粗细	
				Path path = null;
				if(data.get(0).get(1) != null && !data.get(0).get(1).equals("null")){
					Log.e("test", "~data.get(0).get(1):"+data.get(0).get(0)+"： "+data.get(0).get(1));
					float firstPoint = Float.parseFloat((String)data.get(0).get(1));
					path = new Path();
					path.moveTo(5+(maxX*aw), (h-(h/(maxY*2))*firstPoint));
					paint.setColor(Color.parseColor(deepBlueCorlor));//深蓝色
					canvas.drawPoint((5+(maxX-0)*aw), (h-(h/(maxY*2))*firstPoint), paint);
				}else if(data.get(0).get(2) != null && !data.get(0).get(2).equals("null")){
					Log.e("test", "~data.get(0).get(1):"+data.get(0).get(0)+"： "+data.get(0).get(1));
					float firstPoint = Float.parseFloat((String)data.get(0).get(2));
					path = new Path();
					path.moveTo(5+(maxX*aw), (h-(h/(maxY*2))*firstPoint));
					paint.setColor(Color.parseColor(lightBlueCorlor));//淡蓝色
					canvas.drawPoint((5+(maxX-0)*aw), (h-(h/(maxY*2))*firstPoint), paint);
				}
				for(int i = 1; i < data.size();i++){
					if(data.get(i).get(1) != null && !data.get(i).get(1).equals("null")){
						Log.e("test", "data.get("+i+").get(1):"+data.get(i).get(0)+"： "+data.get(i).get(1));
						if(path == null){
							path = new Path();
							path.moveTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(1))*(h/(maxY*2))));
						}else{
							path.lineTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(1))*(h/(maxY*2))));
						}
						paint.setColor(Color.parseColor(deepBlueCorlor));//深蓝色
						canvas.drawPoint((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(1))*(h/(maxY*2))),paint);
					}else if(data.get(i).get(2) != null && !data.get(i).get(2).equals("null")){
						Log.e("test", "data.get(2).get(1):"+data.get(i).get(0)+"： "+data.get(i).get(2));
						if(path == null){
							path = new Path();
							path.moveTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(2))*(h/(maxY*2))));
						}else{
							path.lineTo((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(2))*(h/(maxY*2))));
						}
						paint.setColor(Color.parseColor(lightBlueCorlor));//淡蓝色
						canvas.drawPoint((5+(maxX-i)*aw), (h-Float.parseFloat((String)data.get(i).get(2))*(h/(maxY*2))),paint);
					}
				}
				// The gray 4-px line through all plotted points is drawn after the dots, so it
				// lies on top of them.
				if(path != null){
					// 画线
					paint.setStrokeWidth(4f);//粗细	
					paint.setColor(Color.parseColor(grayCorlor));//灰色
					canvas.drawPath(path, paint);
				}
			}
		super.onDraw(canvas);}
		
	}

	public ArrayList<ArrayList> getData() {
		return data;
	}
	/**
	 * Replaces the list without calling invalidate; the new list is read on the next onDraw.
	 */
	public void setData(ArrayList<ArrayList> data) {
		this.data = data;
	}
	
}
