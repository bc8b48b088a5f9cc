/*
 * Shows the "about us" screen, whose home-page text is styled as an underlined blue link. A tap
 * opens that text in a browser with the http scheme put in front. A touch listener darkens the
 * text while it is pressed.
 */
package com.garberia.medixpubhd.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

/**
 * More_Info 关于我们
 * 
 *
 */
public class More_Info extends MyActivity{
		
	private Activity activity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mx_more_info);
		initTitlebar();
		this.loadView();
	}
	
	/** 
	 * 加载View
	 */
	private void loadView() {
		
		final TextView mainPage = (TextView)findViewById(R.id.mainPage);
		mainPage.setTextColor(Color.BLUE);
		// setFlags replaces the paint's flags with only the underline flag.
		mainPage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mainPage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final TextView mainPage = (TextView)v;
				CharSequence mxWeb = mainPage.getText();
				
				Uri uri = Uri.parse("http://"+mxWeb);
				Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
				
				startActivity(intent);
			}
			
		});
		mainPage.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final TextView mainPage = (TextView)v;
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mainPage.setTextColor(Color.BLACK);  //按钮按下后改变文字颜色
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					mainPage.setTextColor(Color.BLUE);  //按钮松开后改变文字颜色
				}
				// Returning false leaves the touch unconsumed, so the click listener still fires
				// and opens the page.
				return false;
			}
		});
	}
	
	/**
	 * 初始化TopBar
	 */
	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity, "关于我们");
	}
}
