/*
 * Touch and focus listener for a form's birthday and sex buttons. A finger lift on either one
 * opens its dialog: the birthday dialog writes the picked date as yyyy-MM-dd into the button, and
 * the sex dialog writes the label for the wheel's index. Both dialogs are built in the constructor
 * on activity.getParent() and held in static fields, so each new instance replaces them for all.
 * sexChoose is shared between the wheel's listeners and the confirm button.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.myview.wheelview.ArrayWheelAdapter;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelChangedListener;
import com.garberia.medixpubhd.record.myview.wheelview.OnWheelScrollListener;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyBottonOnTouchListener implements View.OnTouchListener,
		View.OnFocusChangeListener {
	private Activity activity;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params;
	/**
	 * Static, so each construction replaces both dialogs for every instance.
	 */
	private static CustomDialog datePickerDialog;
	private static CustomDialog sexDialog;
	/**
	 * An index into R.array.user_arraytext6. The wheel's listeners set it, and the confirm button
	 * reads it.
	 */
	public int sexChoose = 0;
	private int whichInputType;

	public MyBottonOnTouchListener(Activity activity) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The activity must have a parent, and for the sex dialog a grandparent too, or
		// construction throws NullPointerException.
		datePickerDialog = getDatePickerDialog(R.id.birthday);
		sexDialog = getSpinnerDialog(R.id.sex);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.birthday:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(null);
				// Passes true only when the dialog isn't already showing, so repeated taps do not
				// reopen it.
				onFocusChange(v, !datePickerDialog.isShowing());
			}
			break;
		case R.id.sex:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(null);
				onFocusChange(v, !sexDialog.isShowing());
			}
			break;
		default:
			break;
		}
		// Returning false lets the view go on handling the touch.
		return false;
	}

	private CustomDialog getSpinnerDialog(Integer id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity
				.getParent());

		LinearLayout level_top = new LinearLayout(activity.getParent()
				.getParent());
		level_top.setLayoutParams(params);

		LinearLayout level_top1 = (LinearLayout) inflater.inflate(
				R.layout.my_wheel_view, null);

		WheelView sexWV = (WheelView) level_top1.findViewById(R.id.my_wv);

		LinearLayout.LayoutParams sexWV_params = new LinearLayout.LayoutParams(params);
		// The wheel is a fixed 175 dip tall with five visible rows.
		sexWV_params.height = PixelConvertUtil.dip2px(activity, 175);
		sexWV.setLayoutParams(sexWV_params);

		sexWV.setVisibleItems(5);

		String[] sexArray = { "男", "女" };

		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(sexArray);
		sexWV.setAdapter(adapter);

		
		sexWV.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				sexChoose = newValue;
			}
		});

		sexWV.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				sexChoose = wheel.getCurrentItem();

			}
		});

		builder.setView(level_top1);
		builder.setMessage("请选择您的性别");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] user_arraytext6 = activity.getResources()
						.getStringArray(R.array.user_arraytext6);
				Button button = (Button) activity.findViewById(R.id.sex);
				// The wheel shows literal labels, but the button gets the entry at the same index
				// in user_arraytext6, so that array must follow the same order.
				button.setText(user_arraytext6[sexChoose]);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog sexDialog = builder.create();
		return sexDialog;
	}

	/**
	 * Returns a resource-backed spinner adapter for the sex id. For any other id it returns the
	 * adapter it was given.
	 */
	private ArrayAdapter<CharSequence> getPositionArrayAdapter(Integer id,
			ArrayAdapter<CharSequence> adapter) {
		if (id == R.id.sex) {
			adapter = ArrayAdapter.createFromResource(activity,
					R.array.user_arraytext6,
					android.R.layout.simple_spinner_item);
		}
		return adapter;
	}

	private CustomDialog getDatePickerDialog(final int id) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity
				.getParent());
		// Months are zero-based, so the picker opens on 1970-01-01.
		int year = 1970;
		int monthOfYear = 0;
		int dayOfMonth = 1;
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.setLayoutParams(params);
		datePicker.init(year, monthOfYear, dayOfMonth, null);
		builder.setView(datePicker);
		builder.setMessage("请输入你的出生日期");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getMonth is zero-based, hence the +1. The text is unpadded, for example
				// 1985-3-7.
				String birthday = datePicker.getYear() + "-"
						+ (datePicker.getMonth() + 1) + "-"
						+ datePicker.getDayOfMonth();
				Button button = (Button) activity.findViewById(id);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(birthday);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Parsing then formatting pads the date, so 1985-3-7 becomes 1985-03-07.
				birthday = sdf.format(date);
				button.setText(birthday);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Assigns the static field as well as returning it.
		return datePickerDialog = builder.create();
	}

	@Override
	public void onFocusChange(View v, boolean focusable) {
		// A loss of focus or any other id does nothing.
		if (focusable) {
			switch (v.getId()) {
			case R.id.birthday:
				datePickerDialog.show();
				break;
			case R.id.sex:
				sexDialog.show();
				break;
			default:
				break;
			}
		}
	}

	public int getSexChoose() {
		return sexChoose;
	}

	public void setSexChoose(int sexChoose) {
		this.sexChoose = sexChoose;
	}
}
