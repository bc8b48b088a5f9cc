/*
 * Shows one section of disease text in a zoomable view, with the disease name and department, all
 * taken from intent extras. The title comes from the "title" extra, and the right title-bar button
 * is relabelled as a home button. getData must run before loadView and initTitlebar, since both
 * read the fields and bundle it fills.
 */
package com.garberia.medixpubhd.diagnose.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.zoomview.ZoomTextView;

public class MXDiseaseInfoActivity extends MyActivity {
	private TextView bigtext_tv;
	private Activity activity = this;
	private Bundle bundle;
	private String childData, diseaseName, department;
	private TextView tv_diseaseName, tv_department;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_diagnose_diseaseinfo);
		// Fills childData, diseaseName, department and bundle, which the next two calls read.
		getData();
		loadView();
		initTitlebar();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void loadView() {
		bigtext_tv = (TextView) findViewById(R.id.tv_bigtext_id);
		// The ZoomTextView instance is not kept; only its construction around bigtext_tv is needed
		// here.
		new ZoomTextView(bigtext_tv, 0.5f);
		tv_diseaseName = (TextView) findViewById(R.id.tv_diseaseName);
		tv_department = (TextView) findViewById(R.id.tv_department);
		bigtext_tv.setText(childData);
		tv_diseaseName.setText(diseaseName);
		tv_department.setText(department);
	}

	private void getData () {
		bundle = getIntent().getExtras();
		childData = bundle.getString("childData");
		diseaseName = bundle.getString("diseaseName");
		department = bundle.getString("department");
	}
	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity, bundle.getString("title"));
		TitleBarUtil.getBtn_left(activity);
		ImageButton titlebar_right_iv2 = TitleBarUtil.getIV_right(activity);
		titlebar_right_iv2.setBackgroundResource(R.drawable.icon_main_sl);
		titlebar_right_iv2.setContentDescription("主页");
		// Click handling is delegated to MXBodyAreaActivity's shared listener with argument 0.
		titlebar_right_iv2.setOnClickListener(new MXBodyAreaActivity.MyTitleRightIVBtn_OnClickListener(
				activity,
				0));
	}
}
