/*
 * Lets the user pick a health status group in an expandable list and keeps that choice, together
 * with the checked items, in settings keyed by the user id. Each onResume rebuilds the three
 * groups, binds a new adapter and then calls init. init restores the stored group by expanding it
 * and refills checkedList from the stored text. onGroupExpand keeps only one group open and, for
 * any group but index 2, clears both the stored content and checkedList. The save button writes
 * the current group index and checkedList.toString() back through SettingUtil.
 */
package com.garberia.medixpubhd.record.ui.user;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.adapter.MXRecord_HealthStatusAdapter;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.SettingUtil;
import com.garberia.medixpubhd.util.TitleBarUtil;
import com.garberia.medixpubhd.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXRecord_User_HealthStatusActivity extends ExpandableListActivity {
    private Activity activity = this;
    private Map<String, List<String>> symptomCheckObjs;
    private MXRecord_HealthStatusAdapter adapter;
    private Config config;
    private ImageView nochoose_show;//表示"没有选好"的图片背景
    private ExpandableListView expandableListView;
    /**
     * Public and static, so code outside this class can reach the same list. It is replaced with a
     * new empty list in onCreate and whenever a group other than 2 is expanded.
     */
    public static List<String> checkedList;//选中的集合对象
    private int userId = Record_ItemFactory.userId;//用户的ID
    private int healthStatusType;//某一组的ID索引值
    private String healthStatusContent;//某一组中某项的值
    /**
     * Index of the currently expanded group, or -1 until one is expanded.
     */
    private int groupId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mx_record_expandablelist);
        config = (Config) getApplicationContext();
        checkedList = new ArrayList<String>();
        loadView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//隐藏软键盘
        initTitleBar();
    }

    private void init() {
        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null) {
            userId = myBundle.getInt("userId");//获取用户的ID
            Log.e("test", "userId:" + userId);
        }
        healthStatusType = SettingUtil.getHealthStatusType(this, userId);
        healthStatusContent = SettingUtil.getHealthStatusContent(this, userId);
        Log.e("test", "healthStatusType：" + healthStatusType);
        Log.e("test", "healthStatusContent：" + healthStatusContent);
        // Both stored values are read above, before this expansion, which reaches onGroupExpand.
        // For any group but 2 that call clears the stored content, but the value already held in
        // healthStatusContent is still parsed below. A type of -1 skips expansion.
        if (healthStatusType != -1) {
            expandableListView.expandGroup(healthStatusType);
        }//end if(healthStatusType!=-1)
        if (!healthStatusContent.equals("")) {
            // Reverses the List.toString() format used on save: "[a, b]" loses its brackets,
            // splits into "a" and " b", and each part is trimmed. Parts already in the list are
            // skipped.
            String[] checked = healthStatusContent.replace("[", "").replace("]", "").split(",");
            for (String temp : checked) {
                if (!checkedList.contains(temp.trim()))
                    checkedList.add(temp.trim());
            }
        }//end if(!healthStatusContent.equals(""))
    }

    private void loadView() {
        expandableListView = getExpandableListView();
        nochoose_show = (ImageView) findViewById(R.id.nochoose_show);
    }

    private void initTitleBar() {
        TitleBarUtil.getTitle_tv_center(this, R.string.title_tv_healthstatus);
	    TitleBarUtil.showLongTitle(activity);
        Button titlebar_ensure_btn = TitleBarUtil.getBtn_right(activity);
        titlebar_ensure_btn.setBackgroundResource(R.drawable.btn_bg_unsel);
        titlebar_ensure_btn.setText(R.string.common_btn_save);
        titlebar_ensure_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingUtil.setHealthStatusType(activity, healthStatusType, userId);
                // Stored as the list's toString() text, which init parses back into checkedList.
                SettingUtil.setHealthStatusContent(activity, checkedList.toString(), userId);
                DataCheckUtil.showToast("保存成功", activity);
            }
        });
    }

    @Override
    protected void onResume() {
        symptomCheckObjs = new HashMap<String, List<String>>();
        List<String> list = new ArrayList<String>();
        list.add("糖尿病");
        list.add("高血压");
        list.add("脑中风");
        list.add("冠心病");
        list.add("慢性支气管炎");
        list.add("肺气肿");
        list.add("支气管哮喘");
        list.add("骨质疏松");
        list.add("痛风");
        list.add("肥胖");
        list.add("乳腺癌");
        list.add("肺癌");
        list.add("肠癌");
        list.add("肝炎");
        list.add("颈椎病");
        list.add("腰腿痛");
        list.add("其他");
        symptomCheckObjs.put("患病", list);
        symptomCheckObjs.put("亚健康", new ArrayList<String>());
        symptomCheckObjs.put("健康", new ArrayList<String>());
        // The map was created a few lines above, so this check always passes here.
        if (symptomCheckObjs != null) {
            Log.e("test", "onResume \tsymptomCheckObjs.size()：" + symptomCheckObjs.size());
            adapter = new MXRecord_HealthStatusAdapter(this, config);
            adapter.setList(symptomCheckObjs);
            expandableListView.setGroupIndicator(null);
            expandableListView.setAdapter(adapter);
        }//end if(symptomCheckObjs!=null)
        isShowNoChoose_picBg(symptomCheckObjs);
        init();
        super.onResume();
    }

    /**
     * 判断是否显示<font color='red'>没有选中任何一个选项的图片背景</font>
     */
    public void isShowNoChoose_picBg(Map<String, List<String>> symptomCheckObjs) {
        // Hides the list and shows the empty-state image only for a null or empty map. With the
        // three groups built in onResume, neither branch applies.
        if (symptomCheckObjs != null) {
            if (symptomCheckObjs.size() == 0) {
                expandableListView.setVisibility(View.GONE);
                nochoose_show.setVisibility(View.VISIBLE);
            }
        } else {
            expandableListView.setVisibility(View.GONE);
            nochoose_show.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses the previously expanded group so at most one stays open. On the first
        // expansion groupId is -1, and nothing is collapsed.
        if (groupPosition != groupId && groupId != -1) {
            super.getExpandableListView().collapseGroup(groupId);
        }
        super.onGroupExpand(groupPosition);
        groupId = groupPosition;
        healthStatusType = groupPosition;
        super.onGroupExpand(groupPosition);
        // Expanding any group other than 2 discards the checked items, both in settings and in
        // memory, so only group 2 keeps a selection.
        if (groupPosition != 2) {
            SettingUtil.setHealthStatusContent(activity, "", userId);
            checkedList = new ArrayList<String>();
        }
    }

}
