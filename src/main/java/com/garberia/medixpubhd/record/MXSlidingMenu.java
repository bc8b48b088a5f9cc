/*
 * Drives the user list in a sliding menu. It reads users from the MX_Record_User table, shows them
 * through MXSlidingMenuAdapter, and hands a tapped user to the hosting MXRecordListActivity. The
 * constructor wires everything in a fixed order against a supplied view that holds an edit toggle,
 * an add button and a ListView. The add and delete dialogs write to the database, then reload the
 * whole list, push it into the adapter and rebind the row listener. mylist, adapter, listView and
 * handler are static, so the most recently constructed menu owns them, and sendMsg_update lets
 * other code trigger a reload through the handler.
 */
package com.garberia.medixpubhd.record;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.adapter.MXSlidingMenuAdapter;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_DB_Util;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_User;
import com.garberia.medixpubhd.record.myview.InternetManager;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.MyHandlerUtil;
import com.garberia.medixpubhd.util.config.Config;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 左侧滑 菜单
 */
public class MXSlidingMenu {
    private View parentView;
    private PopupWindow pw;
    private Activity activity;
    private Context context;
    private CustomDialog addUserDialog, deleteUserDialog;
    private EditText message_et;
    /**
     * Static list that is replaced, never mutated, on each reload. Listeners built earlier keep
     * the old reference, which is why each reload rebinds the item-click listener.
     */
    private static List<MX_Record_User> mylist;
    public static ToggleButton edit_user_btn;
    /**
     * Static id that the delete confirmation reads to choose the row to remove. The value 1 is
     * refused there.
     */
    public static int userId;
    public static MXSlidingMenuAdapter adapter;
    public static ListView listView;
    public static boolean isShowMenu = false;
    private static Handler handler;
    private Config config;
    InternetManager mInetMgr;
    ViewGroup tabcontent;
    public static int myWhichShow = MXRecordMainActivity.MXRECORD_DAILYACTIVITY;


    public MXSlidingMenu(Activity activity, View parentView) {
        super();
        this.activity = activity;
        this.parentView = parentView;
        config = (Config) activity.getApplicationContext();
        // Order matters: init sets context, which getData and the dialogs need. setUserList fills
        // mylist, loadView finds listView, and loadDialog builds the delete dialog. showList needs
        // all of these. pw is still null here, so listeners carry a null popup until setPw.
        init();
        initHandler();
        setUserList();
        loadView();
        loadDialog();
        showList();
        MenuActivity.whichActivity = MenuActivity.MXSLIDINGMENU;

    }


    private void initHandler() {
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on such a thread. handleMessage ignores the message payload and always rereads
        // the database.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mylist = getData();
                adapter.setListData(mylist);
                adapter.notifyDataSetChanged();
                // A fresh listener is required because MyOnItemClickListener captures the list
                // reference at construction. An old listener would index the stale list.
                listView.setOnItemClickListener(new MyOnItemClickListener(pw, mylist, activity));
                super.handleMessage(msg);
            }
        };
    }

    private void init() {
        // Database access and the add dialog use the parent activity as their context.
        // Activity.getParent() returns null when the activity is not embedded in a group.
        context = activity.getParent();
    }

    public void setUserList() {
        mylist = getData();
    }

    private void loadDialog() {
        addUserDialog = getAddUserDialog();
        addUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the input on every dismiss so the next open starts empty.
                message_et.setText("");
            }
        });
        deleteUserDialog = getDeleteUserDialog();
        deleteUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }

        });

    }

    public CustomDialog getAddUserDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("新增用户");
        message_et = new EditText(context);
        message_et.setHint("请输入用户名字");
        message_et.setBackgroundResource(R.drawable.listitem_single_bg);
        builder.setView(message_et);
        builder.setPositiveButton(R.string.common_btn_ensure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!message_et.getText().toString().trim().equals("")) {
                            mylist = addRecordUser();
                            adapter.setListData(mylist);
                            adapter.notifyDataSetChanged();
                            listView.setOnItemClickListener(new MyOnItemClickListener(
                                    pw, mylist, activity));
                            // dismiss is called only on the valid path; empty input shows a toast
                            // instead.
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_SHORT).show();
                        }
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

    public List<MX_Record_User> addRecordUser() {
        MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
        // Inserts the Name column plus a fixed ItemOrder value taken from MXRecord_SetData.
        dbHelper.addDataToDB("MX_Record_User", new String[]{"Name",
                        "ItemOrder"},
                new String[]{message_et.getText().toString(),
                        MXRecord_SetData.MX_RECORD_USER_ITEMORDER});
        dbHelper.close();
        // Reloads the entire table rather than appending, so the returned list follows the query's
        // ordering.
        return getData();
    }

    private List<MX_Record_User> deleteRecordUser(int userId) {
        MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);
        dbHelper.deleteDataToDB("MX_Record_User", userId);
        dbHelper.close();
        return getData();
    }

    public CustomDialog getDeleteUserDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity.getParent());
        builder.setTitle("<font color='#ff0000'>警告:该用户所有记录将会被清空</font>");
        builder.setMessage("真的要删除此用户吗?");
        builder.setPositiveButton(R.string.common_btn_ensure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // the user with id 1 is the default user and cannot be deleted
                        if (userId != 1) {
                            // deleteRecordUser removes the row by id and returns a freshly read
                            // list.
                            mylist = deleteRecordUser(userId);

                            adapter.setListData(mylist);
                            adapter.notifyDataSetChanged();
                            listView.setOnItemClickListener(new MyOnItemClickListener(
                                    pw, mylist, activity));
                            dialog.dismiss();
                        } else {
                            DataCheckUtil.showToast("当前用户不可删除", context);
                        }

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

    private void loadView() {
        edit_user_btn = (ToggleButton) parentView.findViewById(R.id.btn_edit_user);
        String textOn = activity.getResources().getString(R.string.common_btn_save);
        String textOff = activity.getResources().getString(R.string.common_btn_edit);
        edit_user_btn.setText(textOff);
        edit_user_btn.setTextOn(textOn);
        edit_user_btn.setTextOff(textOff);
        edit_user_btn
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked means edit mode: whichShow switches to USERSAVE and row clicks
                        // are disabled so taps don't open a user while editing. Unchecked restores
                        // USEREDIT with a fresh listener. notifyDataSetChanged redraws rows in the
                        // new mode.
                        if (isChecked) {

                            MXSlidingMenuAdapter.whichShow = MXSlidingMenuAdapter.USERSAVE;
                            listView.setOnItemClickListener(null);
                        } else {
                            MXSlidingMenuAdapter.whichShow = MXSlidingMenuAdapter.USEREDIT;
                            listView.setOnItemClickListener(new MyOnItemClickListener(
                                    pw, mylist, activity));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        Button add_user_btn = (Button) parentView.findViewById(R.id.btn_add_user);
        add_user_btn.setText(R.string.user_add);
        add_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once in loadDialog and reused on every click.
                addUserDialog.show();
            }
        });
        listView = (ListView) parentView.findViewById(R.id.lv);
    }

    public void showList() {
        // The adapter starts with the current mylist. whichShow is reset to USEREDIT to match the
        // toggle's initial "edit" text.
        adapter = new MXSlidingMenuAdapter(activity, mylist);
        adapter.setDeleteUserDialog(deleteUserDialog);
        MXSlidingMenuAdapter.whichShow = MXSlidingMenuAdapter.USEREDIT;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyOnItemClickListener(pw, mylist,
                activity));
    }

    public List<MX_Record_User> getData() {
        // This local shadows the static field; callers assign the returned list themselves.
        List<MX_Record_User> mylist = new ArrayList<MX_Record_User>();

        MXRecord_DBHelper dbHelper = MXRecord_DBHelper.getInstance(context);

        // Users are fetched ordered by _id, so list positions follow that order.
        Cursor cursor = dbHelper.findToTableAndOrderBy("MX_Record_User",
                new String[]{"_id"}, true);
        // A null cursor yields an empty list rather than an exception.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MX_Record_User record_User = MXRecord_DB_Util
                        .getMX_Record_UserFromCursor(cursor);

                mylist.add(record_User);

            }
            cursor.close();
        }
        dbHelper.close();
        return mylist;
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public PopupWindow getPw() {
        return pw;
    }

    /**
     * Must be called after construction, because adapter and listView are set there. The rebuilt
     * listener lets a row tap dismiss this popup.
     */
    public void setPw(PopupWindow pw) {
        this.pw = pw;
        adapter.setPw(pw);
        listView.setOnItemClickListener(new MyOnItemClickListener(pw, mylist,
                activity));
    }

    public static void sendMsg_update() {
        // Passes what=3, the handler and the current list. The handler ignores them and reloads
        // from the database.
        MyHandlerUtil.sendMsg(3, handler, mylist);
    }

    /**
     * Holds a snapshot of the popup and list taken when it was created; rows are resolved against
     * that snapshot.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        private static final String TAG = "MyOnItemClickListener";

        private PopupWindow pw;

        private List<MX_Record_User> mylist;

        private MXRecordListActivity mxRecordListActivity;

        public MyOnItemClickListener(PopupWindow pw,
                                     List<MX_Record_User> mylist, Activity activity) {
            super();
            this.pw = pw;
            this.mylist = mylist;
            // The host activity must be an MXRecordListActivity, or this cast fails as soon as a
            // listener is built.
            this.mxRecordListActivity = (MXRecordListActivity) activity;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The flag is set before showing so the list activity knows the user changed.
            MXRecordListActivity.isReflushUser = true;
            // position indexes the captured list, which works because the adapter was given the
            // same list in the same order.
            mxRecordListActivity.showUserContentView(mylist.get(position));
            // pw stays null until setPw runs, so the guard avoids a NullPointerException.
            if (pw != null) {
                pw.dismiss();
            }
            Log.v(TAG, "_onItemClick:");
        }
    }


}
