/*
 * Shows one user's history records, from one of four tables picked by the "tag" extra, as a paged
 * list, and hosts the add/edit form in a sliding panel as an embedded child activity. onCreate
 * reads the extras, binds views, builds the delete dialog, title bar, load-more footer and panel,
 * in that order. The first load happens in onResume, and later full reloads come from onResume or
 * flushHandler whenever isInitList is set. Load-more appends the next page through getDBData and
 * refreshes the adapter through getDoAdapter. Static fields (tableName, panel, mainVf, isInitList)
 * are shared with the add/edit activity, which saves into tableName and closes the panel.
 */
package com.garberia.medixpubhd.record.ui.user;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.adapter.MX_Record_User_HistoryAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_User_History;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.record.ui.utils.Panel;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity group that lists the records and runs the add/edit screen inside its own window via the
 * local activity manager.
 */
public class MXRecord_User_HistoryActivity extends ActivityGroup {

    private Activity activity = this;
    /**
     * Static so the load-more runnable and getDoAdapter use the same footer instance; created in
     * initFooter, which must run before the first showView.
     */
    private static View footerView;
    /**
     * Backing list for the adapter: replaced by a new list on each full reload, appended to on
     * load-more, and indexed by the click, long-click and delete handlers.
     */
    private List<MX_Record_User_History> allRecord_Dailys;
    private Config config;
    /**
     * Selects the table and title in init: 1 to 4, and stays 1 when the intent has no extras.
     */
    private int tag = 1;

    /**
     * Static so the add/edit activity writes to the same table this list reads from.
     */
    public static String tableName;
    private ListView list_lv;
    private int page = 1;
    /**
     * Page size for getDBData; page starts at 1 and only grows through the load-more footer.
     */
    private int rows = 30;
    public static boolean isLoadFooter;
    /**
     * Derived from the row count and rows by ListViewUtility.getTotal, then passed with page to
     * isLoadFooter; it keeps its last value if the count query returns nothing.
     */
    private int total;
    private static int timeChoose = -1;
    private MXRecord_DBHelper dbHelper;

    /**
     * Reload flag: set by loadView, and by the add/edit activity on save and on finish; cleared by
     * doByTimeShowView, so each setting triggers at most one full reload.
     */
    public static boolean isInitList = false;
    private MX_Record_User_HistoryAdapter adapter;
    private LinearLayout tv_no_record;

    private Dialog deleteRecordDialog;
    /**
     * Position saved by the long-click listener and read by the delete dialog's confirm button.
     */
    private static int longClickIndex;

    public LinearLayout container;
    public static LinearLayout mainVf;

    public LinearLayout panelLayout;
    public static Panel panel;
    private static LocalActivityManager m_ActivityManager;
    private String title;

    private int userId;

    public Handler handler;

    /**
     * On panel close, calls initMap with -1 in place of a row position; item click makes the same
     * call with the tapped position.
     */
    Panel.PanelClosedEvent panelClosedEvent = new Panel.PanelClosedEvent() {
        @Override
        public void onPanelClosed(View panel) {
            Log.e("panelClosedEvent", "panelClosedEvent");
            adapter.initMap(allRecord_Dailys, -1);
        }
    };

    Panel.PanelOpenedEvent panelOpenedEvent = new Panel.PanelOpenedEvent() {

        @Override
        public void onPanelOpened(View panel) {
            Log.e("panelOpenedEvent", "panelOpenedEvent");
        }
    };

    /**
     * Registered with the shared config in init, so the add/edit screen can trigger a reload via
     * config.flushMyHistoryHandler; only messages with what == 2 reload, and only while isInitList
     * is set.
     */
    Handler flushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Log.e("test", "flushHandler");
                    if (isInitList) {
                        doByTimeShowView();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle("日常记录");
        setContentView(R.layout.mx_record_common_list);
        config = (Config) getApplicationContext();
        // init runs after config is assigned because it registers flushHandler with config.
        init();
        loadView();
        // initDialog needs a grandparent activity, so this screen must be nested two activity
        // groups deep.
        initDialog();
        initTitleBar();
        initFooter();
        loadChildView();
    }

    private void loadChildView() {
        // Saved in a static field because the static showActivity starts children through it.
        m_ActivityManager = this.getLocalActivityManager();
        panelLayout = (LinearLayout) findViewById(R.id.k);
        container = (LinearLayout) findViewById(R.id.container);
        /**
         * Panel 滑动杆控件
         */
        panel = new Panel(this, panelLayout, 400, -1);
        container.addView(panel);
        // Fill-parent holder for the child activity's decor view; showActivity clears it and adds
        // the new window.
        mainVf = new LinearLayout(this);
        mainVf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        panel.fillPanelContainer(mainVf);
        panel.setPanelClosedEvent(panelClosedEvent);
        panel.setPanelOpenedEvent(panelOpenedEvent);
    }

    private void init() {
        Bundle myBundle = this.getIntent().getExtras();
        if (myBundle != null) {
            tag = myBundle.getInt("tag");
            userId = myBundle.getInt("userId");
            Log.e("test", "tag:" + tag);
            Log.v("test", "_userId:" + userId);
        }
        config.setMyHistory(flushHandler);
        // Any other tag leaves tableName and title unassigned here.
        if (tag == 1) {
            tableName = "MX_Record_User_History_Personal";
            title = "个人病史";
        } else if (tag == 2) {
            tableName = "MX_Record_User_History_Family";
            title = "家族病史";
        } else if (tag == 3) {
            tableName = "MX_Record_User_History_Allergy";
            title = "过敏史";
        } else if (tag == 4) {
            tableName = "MX_Record_User_History_Vaccination";
            title = "预防接种史";
        }
    }

    private void loadView() {
        list_lv = (ListView) this.findViewById(R.id.lv);
        tv_no_record = (LinearLayout) this.findViewById(R.id.tv_no_record);
        // Marks the list for loading on the onResume that follows onCreate.
        isInitList = true;
    }

    private void initTitleBar() {
        TextView title_tv = TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_daily);
        title_tv.setText(title);
        ImageButton titlebar_right_iv2 = TitleBarUtil.getIV_right(this);
        titlebar_right_iv2.setBackgroundResource(R.drawable.titlebar_icon_add_unsel);
        titlebar_right_iv2.setContentDescription("添加");
        // Passes no record extra, so the add/edit activity opens in add mode.
        titlebar_right_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MXRecord_User_HistoryActivity_AddActivity.class);
                intent.putExtra("tag", tag);
                intent.putExtra("title", title);
                intent.putExtra("userId", userId);
                panel.open();
                mainVf.removeAllViews();
                showActivity(intent);
            }
        });
    }

    public void initFooter() {
        handler = new Handler();
        // Load-more: increments page, appends that page's rows, refreshes the adapter, then resets
        // the footer button text.
        footerView = ListViewUtility.getLoadMoreView(60, activity, handler, new Runnable() {
            @Override
            public void run() {
                page++;
                getListData(getDBData(page));
                updateAdapter();
                TextView loadMoreButton = (TextView) footerView.findViewById(R.id.loadMoreButton);
                loadMoreButton.setText(R.string.tv_prompt_loadmore);
            }
        });
    }

    /**
     * showView creates or refreshes the adapter and rebinds listeners; the extra notify then
     * redraws with the current list.
     */
    public void updateAdapter() {
        showView();
        adapter.notifyDataSetChanged();
    }

    public void getListData(List<MX_Record_User_History> list) {
        allRecord_Dailys.addAll(list);
    }

    /**
     * Runs two queries for userId with Record_ItemFactory.conditions: one page of rows, ordered by
     * column name 3 then column name 0, and a count used to refresh total. Returns an empty list
     * when the page cursor is null.
     */
    private List<MX_Record_User_History> getDBData(int page) {
        List<MX_Record_User_History> records = new ArrayList<MX_Record_User_History>();
        MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(activity);
        String[] orders = {MXRecord_SetData.MX_RECORD_USER_HISTORY_COLUMNNAMES[3], MXRecord_SetData.MX_RECORD_USER_HISTORY_COLUMNNAMES[0]};
        Cursor cursor = dbHelper.findToTableWhereAndPage(tableName, Record_ItemFactory.conditions,
                new String[]{String.valueOf(userId)}, orders, false, false, rows, page);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MX_Record_User_History record_BG = MXRecord_DB_Util.getMX_Record_User_HistoryFromCursor(cursor);
                records.add(record_BG);
            }
            cursor.close();
        }
        cursor = dbHelper.findCountToTableWhere(tableName, Record_ItemFactory.conditions,
                new String[]{String.valueOf(userId)}, orders, false, false);
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the count query has no
            // "count(*)" column.
            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
            total = ListViewUtility.getTotal(count, rows);
            Log.v("test", "_total:" + total);
        }
        if (cursor != null) {
            cursor.close();
        }
        return records;
    }

    /**
     * Called on every refresh; it sets the listeners again each time and hands the current list to
     * getDoAdapter.
     */
    public void showView() {// adapter显示的结果集
        isExistsRecord();
        list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MXRecord_User_HistoryActivity_AddActivity.class);
                Bundle mybundle = new Bundle();
                intent.putExtra("tag", tag);
                intent.putExtra("title", title);
                intent.putExtra("userId", userId);
                Log.e("test", "bbbbbbbbbbbbbbbbbbbbbbbbb _userId:" + userId);
                // Passing the record makes the add/edit activity open in edit mode with its fields
                // filled.
                mybundle.putSerializable("record_User_History", allRecord_Dailys.get(position));
                intent.putExtras(mybundle);
                panel.open();
                mainVf.removeAllViews();
                showActivity(intent);
                adapter.initMap(allRecord_Dailys, position);
            }
        });
        // The returned adapter is kept, so only the first call builds a new one and attaches the
        // footer.
        adapter = getDoAdapter(activity, adapter, list_lv, allRecord_Dailys, footerView, total, page);
        list_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                longClickIndex = position;
                deleteRecordDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Static helper: on first call builds the adapter over allList and attaches the footer, later
     * calls swap in allList and notify. Both paths recompute the adapter class's static
     * isLoadFooter from total and page.
     */
    public static MX_Record_User_HistoryAdapter getDoAdapter(
            Context context, MX_Record_User_HistoryAdapter adapter,
            ListView listView, List allList, View footerView, int total, int page) {
        if (adapter == null) {
            adapter = new MX_Record_User_HistoryAdapter(context, allList);
            ListViewUtility.hasFooterViewListView(adapter, listView, footerView);
            MX_Record_User_HistoryAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView,
                    total, page);
        } else {
            MX_Record_User_HistoryAdapter.isLoadFooter = ListViewUtility.isLoadFooter(listView, footerView,
                    total, page);
            adapter.setList(allList);
            adapter.notifyDataSetChanged();
        }
        return adapter;
    }

    private void initDialog() {
        // Uses the grandparent activity as the dialog context; getParent() returns null for a
        // top-level activity, so this needs two levels of nesting.
        deleteRecordDialog = getDeleteRecordDialog(getParent().getParent());
    }

    public CustomDialog getDeleteRecordDialog(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("真的要删除此记录吗?");
        builder.setPositiveButton(R.string.common_btn_ensure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(activity);
                        // Deletes by the record's _id in the database first, then drops it from
                        // the in-memory list so both stay in step.
                        dbHelper.deleteDataToDB(tableName, allRecord_Dailys.get(longClickIndex).get_id());
                        dbHelper.close();
                        allRecord_Dailys.remove(allRecord_Dailys.get(longClickIndex));
                        adapter.setList(allRecord_Dailys);
                        // Clears Record_ItemFactory.record_Daily once no records are left.
                        if (allRecord_Dailys.size() == 0) {
                            Record_ItemFactory.record_Daily = null;
                        }
                        adapter.notifyDataSetChanged();
                        isExistsRecord();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.common_btn_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Shows the empty-state layout when the list has no records, hides it otherwise.
     */
    public void isExistsRecord() {
        Log.e("test", "allRecord_BPs.size():" + allRecord_Dailys.size());
        if (allRecord_Dailys.size() == 0) {
            tv_no_record.setVisibility(View.VISIBLE);
        } else {
            tv_no_record.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        Log.v("test", "_onResume:");
        // Reloads only when isInitList is set, so returning from unrelated screens keeps the
        // current pages.
        if (isInitList) {
            doByTimeShowView();
        }
        super.onResume();
    }

    /**
     * Full reload: new list, page back to 1, fetch page 1, refresh the adapter and empty state,
     * then clear the flag.
     */
    public void doByTimeShowView() {
        allRecord_Dailys = new ArrayList<MX_Record_User_History>();
        page = 1;
        getListData(getDBData(page));
        updateAdapter();
        isExistsRecord();
        isInitList = false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Static, so the add/edit activity can be swapped in from listeners; it relies on
     * loadChildView having set m_ActivityManager and mainVf. The short class name is the local
     * activity id, and FLAG_ACTIVITY_CLEAR_TOP makes LocalActivityManager start a new child with
     * this intent's extras instead of reusing the old one.
     */
    public static void showActivity(Intent intent) {
        mainVf.removeAllViews();
        String name = intent.getComponent().getShortClassName();
        Log.e("test", "showActivity:" + name);
        Window window = m_ActivityManager.startActivity(name, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mainVf.addView(window.getDecorView());
    }

}
