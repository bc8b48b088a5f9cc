/*
 * Form that adds or edits one history record, shown inside the list screen's sliding panel. init
 * reads tag, title, userId and an optional serialized record, and a record switches the form to
 * edit mode with its fields filled. The date button opens a wheel date-time dialog, and the button
 * starts out showing the current time. Saving validates, then updates by _id or inserts into the
 * list activity's static tableName, sets its isInitList, closes the panel and asks config to flush
 * the list's handler.
 */
package com.garberia.medixpubhd.record.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_User_History;
import com.garberia.medixpubhd.util.myview.date_wheelview.RecordDate_add_OnWheelScrollListener;
import com.garberia.medixpubhd.util.LayoutInflaterUtils;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.garberia.medixpubhd.util.myview.date_wheelview.Date_WheelView;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.text.ParseException;
import java.util.Calendar;

public class MXRecord_User_HistoryActivity_AddActivity extends MyActivity implements View.OnClickListener {

    private Activity activity = this;
    private int tag = 1;
    public static String tableName;

    private Button titlebar_ensure_btn;
    private CustomDialog datePickerDialog;
    /**
     * Null means add mode; set only from the "record_User_History" extra.
     */
    private MX_Record_User_History record_Daily;

    private Button dateBtn;
    private EditText content;

    /**
     * Current date and time pieces built when the date dialog is created, used for the default
     * button text.
     */
    private StringBuilder y_m_d;
    private StringBuilder h_M;
    private TextView title_tv;
    private String title;

    private int userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mx_record_user_history_add);
        // loadView must come first because the dialog builder writes to dateBtn.
        loadView();
        initTitleBar();
        // Dialog built before init so that, in edit mode, the record's date replaces the
        // current-time default; it also needs a grandparent activity as context.
        getDatePickerDialog(this.getParent().getParent());
        init();
    }

    private void init() {
        Bundle myBundle = this.getIntent().getExtras();
        if (myBundle != null) {
            tag = myBundle.getInt("tag");
            title = myBundle.getString("title");
            userId = myBundle.getInt("userId");
            record_Daily = (MX_Record_User_History) myBundle.getSerializable("record_User_History");
            if (record_Daily != null) {
                dateBtn.setText(record_Daily.getRecordDate());
                content.setText(record_Daily.getContent());
                titlebar_ensure_btn.setText(R.string.common_btn_save);
                title_tv.setText("编辑" + title);
                Log.e("test", record_Daily.toString());
            } else {
                title_tv.setText("新增" + title);
            }
        }
    }

    private void initTitleBar() {
        title_tv = TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_adddaily);
        Button titlebar_cancel_btn = TitleBarUtil.getBtn_left(activity);
        titlebar_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the panel without saving, which fires the list's panelClosedEvent.
                MXRecord_User_HistoryActivity.panel.close();
            }
        });
        titlebar_ensure_btn = TitleBarUtil.getBtn_right(this);
        titlebar_ensure_btn.setBackgroundResource(R.drawable.titlebar_btn_bg_sl);
        titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MXRecord_DBHelper dbHelper;
                // On failure checkData has already focused and shaken the empty field, so the
                // handler just stops.
                if (!checkData()) {
                    return;
                }
                if (record_Daily != null) {
                    dbHelper = MXRecord_DBHelper.getInstance(activity);
                    String[] temp = MXRecord_SetData.MX_RECORD_USER_HISTORY_ADDCOLUMNNAMES;
                    // Values must follow the order of MX_RECORD_USER_HISTORY_ADDCOLUMNNAMES: user
                    // id, date text, trimmed content.
                    String[] columnValues = {
                            String.valueOf(userId), dateBtn.getText().toString(), content.getText().toString().trim()};
                    // Edit mode updates the existing row by its _id; the else branch inserts a new
                    // row.
                    dbHelper.updateColumnnames(MXRecord_User_HistoryActivity.tableName, temp, columnValues, record_Daily.get_id());
                } else {
                    if (checkData()) {
                        dbHelper = MXRecord_DBHelper.getInstance(activity);
                        String[] temp = MXRecord_SetData.MX_RECORD_USER_HISTORY_ADDCOLUMNNAMES;
                        String[] columnValues = {
                                String.valueOf(userId), dateBtn.getText().toString(), content.getText().toString().trim()};
                        dbHelper.addDataToDB(MXRecord_User_HistoryActivity.tableName, temp, columnValues);
                    }
                }
                // Set before the flush so flushHandler's isInitList check passes and the list
                // reloads from page 1.
                MXRecord_User_HistoryActivity.isInitList = true;
                MXRecord_User_HistoryActivity.panel.close();
                config.flushMyHistoryHandler();
            }
        });
        TitleBarUtil.showLongTitle(this);
    }

    /**
     * Fails when the date is empty or still the prompt text (it then resets the prompt, focuses
     * and shakes the button), or when content is empty; returns true only if both are filled.
     */
    private boolean checkData() {
        boolean bool = false;
        if (dateBtn.getText().toString().equals("")
                || dateBtn.getText().toString().equals("请输入日期")) {
            dateBtn.setText("请输入日期");
            dateBtn.requestFocus();
            dateBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        } else if (content.getText().toString().equals("")) {
            content.requestFocus();
            content.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        } else {
            bool = true;
        }
        return bool;
    }

    private void loadView() {
        content = (EditText) this.findViewById(R.id.content);
        dateBtn = (Button) this.findViewById(R.id.date);
        // Shows the date dialog on touch and returns false so the button still handles the touch
        // as usual.
        dateBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                datePickerDialog.show();
                return false;
            }
        });
    }

    /**
     * Sets dateBtn to now with seconds ":00", then builds the wheel dialog over the inflated
     * y_m_d_h_min layout. Calendar.MONTH is zero-based (January is 0) and is passed to
     * getSpell_Y_M_D as is.
     */
    private CustomDialog getDatePickerDialog(Context context) {
        Calendar c = Calendar.getInstance();
        int curYears = c.get(Calendar.YEAR);
        int curMonths = c.get(Calendar.MONTH);
        int curDays = c.get(Calendar.DAY_OF_MONTH);
        int curHours = c.get(Calendar.HOUR_OF_DAY);
        int curMinutes = c.get(Calendar.MINUTE);
        y_m_d = MyDateUtil.getSpell_Y_M_D(curYears, curMonths, curDays);
        h_M = MyDateUtil.getSpell_H_M(curHours, curMinutes);
        dateBtn.setText(y_m_d.toString() + h_M.toString() + ":00");
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        View y_m_d_h_min = LayoutInflaterUtils.getInflaterParentView(R.layout.y_m_d_h_min, this);

        Date_WheelView.getTimeView(dateBtn, y_m_d_h_min, false);

        layout.addView(y_m_d_h_min);
        builder.setView(layout);
        builder.setMessage("请输入日期");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the wheel selection from the static scroll listener; if formatting throws
                // ParseException, the button keeps its previous text.
                String RecordDate = Date_WheelView.scrollListener.getY_M_d_h_m();
                try {
                    dateBtn.setText(Date_WheelView.formarTime(RecordDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Resets the static isFormat flag on the scroll listener class after each
                // confirmed pick.
                RecordDate_add_OnWheelScrollListener.isFormat = false;
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        datePickerDialog = builder.create();
        return datePickerDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                Log.e("test", "~~~~~~~~~~onClick");
                datePickerDialog.show();
                break;
        }
    }

    @Override
    public void finish() {
        MXRecord_User_HistoryActivity.isInitList = true;
        super.finish();
    }


}
