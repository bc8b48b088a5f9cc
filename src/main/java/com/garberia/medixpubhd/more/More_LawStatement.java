/*
 * Shows a fixed legal-statement screen: onCreate hides the window title, inflates the layout, sets
 * the title bar text through TitleBarUtil, then fills the one TextView from a string resource and
 * keeps the soft keyboard hidden.
 */
package com.garberia.medixpubhd.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;

public class More_LawStatement extends MyActivity {
	private TextView tv_law_statement;
	private Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mx_more_lawstatement);
		initTitlebar();
		loadView();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void loadView() {
		tv_law_statement = (TextView) findViewById(R.id.tv_law_statement);
		tv_law_statement.setText(R.string.lawstatement);
	}

	private void initTitlebar() {
		TitleBarUtil.getTitle_tv_center(activity, "法律声明");
	}

}
