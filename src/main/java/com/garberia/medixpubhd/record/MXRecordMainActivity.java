/*
 * Embeds other activities as views inside one window that has two stacked left panes and a right
 * ViewFlipper. onCreate removes the title bar, loads the layout and hides the soft keyboard. It
 * then caches the LocalActivityManager, finds the three containers and starts MXRecordListActivity
 * in the top-left pane. Each show method starts an activity through the LocalActivityManager,
 * using its short class name as the id, and adds the returned window's decor view to a pane. The
 * static whichActivity decides which embedded activity receives forwarded activity results.
 */
package com.garberia.medixpubhd.record;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_DailyActivity;
import com.garberia.medixpubhd.util.MyAnimationUtils;
import com.garberia.medixpubhd.util.config.Config;

public class MXRecordMainActivity extends ActivityGroup {
    /**
     * Static and shared by all code that reads it: 1 routes onActivityResult to the list activity,
     * and any other value routes it to whichever embedded activity is current. The default 2 takes
     * the second route.
     */
    public static int whichActivity = 2;
    public static final int MXRECORDLISTACTIVITY = 1;
    public static final int MXRECORD_DAILYACTIVITY = 2;
    private Activity activity;
    private Config config;
    /**
     * Short class name of the last activity put in the right pane. It is null until the first
     * showGroupView, and showRightContentActivity compares against it to suppress repeats.
     */
    private String tempClassName = null;
    private LinearLayout leftTopContent, leftBottomContent;
    private ViewFlipper rightContent;
    private LocalActivityManager localActivityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mx_diagnose_main);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Order matters: init supplies localActivityManager and loadView supplies leftTopContent,
        // and initActovitys uses both.
        init();
        loadView();
        initActovitys();
    }

    private void init() {
        activity = this;
        // The cast only succeeds if the application object is a Config; otherwise it throws
        // ClassCastException.
        config = (Config) getApplicationContext();

        localActivityManager = getLocalActivityManager();
    }

    private void loadView() {
        leftTopContent = (LinearLayout) findViewById(R.id.leftTopContent);
        leftBottomContent = (LinearLayout) findViewById(R.id.leftBottomContent);


        rightContent = (ViewFlipper) findViewById(R.id.rightContent);
    }

    private void initActovitys() {
        Intent intent = new Intent(this, MXRecordListActivity.class);
        showLeftTopActivity(intent);

    }

    public void showLeftTopActivity(Intent intent) {
        // Clearing first keeps exactly one embedded decor view in this pane.
        leftTopContent.removeAllViews();
        // The short class name becomes the LocalActivityManager id, so repeated requests for one
        // class reuse one id. getComponent() is null for an implicit Intent, which would fail
        // here.
        String className = intent.getComponent().getShortClassName();
        Log.e("test", "showLeftTopActivity:" + className);
        Window subWindow = localActivityManager.startActivity(className,
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        leftTopContent.addView(subWindow.getDecorView());
    }

    public void showLeftBottomActivity(Intent intent) {
        leftBottomContent.removeAllViews();
        String className = intent.getComponent().getShortClassName();
        Log.e("test", "showLeftBottomActivity:" + className);
        Window subWindow = localActivityManager.startActivity(className,
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        leftBottomContent.addView(subWindow.getDecorView());
    }

    public void showRightContentActivity(Intent intent) {
        String className = intent.getComponent().getShortClassName();
        Log.e("test", "showActivity:" + className);

        // Trace: first call (null) shows the activity. A different class is also shown. The same
        // class again is shown only if the extras carry isOpen=true, otherwise the request is
        // silently dropped.
        if (tempClassName != null) {
            if (!className.equals(tempClassName)) {
                showGroupView(intent, className);

            } else {

                // the same activity is only reopened when explicitly requested
                if (intent.getExtras() != null
                        && intent.getExtras().getBoolean("isOpen", false)) {
                    showGroupView(intent, className);
                }

            }

        } else {
            showGroupView(intent, className);
        }

    }

    /**
     * Overload for a plain view that no activity backs. It is appended to the flipper without
     * touching tempClassName.
     */
    public void showRightContentActivity(View view) {
        rightContent.addView(view);
        MyAnimationUtils.showGroupAnim(this, view, rightContent);
    }

    public void showGroupView(Intent intent, String className) {
        Window subWindow = localActivityManager.startActivity(className,
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Recorded only after the start, so the next showRightContentActivity compares against
        // this class.
        tempClassName = className;
        View view = subWindow.getDecorView();
        // Views are appended and nothing here removes them, so the flipper gains one child per
        // shown activity.
        rightContent.addView(view);
        MyAnimationUtils.showGroupAnim(activity, view, rightContent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (whichActivity == MXRECORDLISTACTIVITY) {
            // The id must match the short class name that showLeftTopActivity registered.
            // getActivity returns null if that id was never started.
            MXRecordListActivity activity = (MXRecordListActivity) getLocalActivityManager().getActivity(".record.MXRecordListActivity");
            activity.doOnActivityResult(requestCode, resultCode, data);
        } else {
            // The cast assumes the daily activity is the current embedded one; any other current
            // activity throws ClassCastException.
            MXRecord_DailyActivity activity = (MXRecord_DailyActivity) getLocalActivityManager().getCurrentActivity();
            activity.doOnActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Neither branch calls super, so Activity's default key handling is skipped. Returning
        // false leaves every key unconsumed for other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("MAinback");
            return false;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        System.out.println("MAinonBackPressed");

        // Delegates to the default ActivityGroup back behaviour after logging.
        super.onBackPressed();
    }

}
