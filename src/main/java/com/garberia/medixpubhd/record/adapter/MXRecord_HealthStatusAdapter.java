/*
 * Shows an expandable list whose groups are the keys of a map and whose children are the strings
 * in each key's list, with a checkbox on each child row. setList must run before the list is
 * displayed, because parentList and childList, which every count and getter reads, are filled only
 * there. Each child row is inflated fresh, takes its checked state from the static
 * MXRecord_User_HealthStatusActivity.checkedList, and then gets a listener that adds or removes
 * its entry there. Group rows reuse convertView and choose a background from the group index and
 * whether the group is expanded.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.util.ViewHolder;
import com.garberia.medixpubhd.record.ui.user.MXRecord_User_HealthStatusActivity;
import com.garberia.medixpubhd.util.config.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MXRecord_HealthStatusAdapter extends BaseExpandableListAdapter {
    public final static int IMSYMPTOMSEARCHACTIVITY = 1;
    public final static int IMSYMPTOMLISTACTIVITY = 2;
    public static int whichActivity = 0;

    private Context mContext;
    private Map<String, List<String>> list;
    private LayoutInflater mInflater;
    private List<String> parentList;
    private List<List<String>> childList;
    private Config config;


    /**
     * The config argument is not stored. The field is taken from the application context instead,
     * which must be a Config or the cast throws ClassCastException.
     */
    public MXRecord_HealthStatusAdapter(Context context, Config config) {
        this.mContext = context;
        this.config = (Config) mContext.getApplicationContext();
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException if setList has not been called yet.
        return childList.get(groupPosition).size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        LinearLayout view = null;
        view = getDeleteItem(groupPosition, childPosition, convertView, parent, view);
        return view;
    }

    private LinearLayout getDeleteItem(final int groupPosition, final int childPosition, View convertView, ViewGroup parent, LinearLayout view) {
        final String chiefComplaint = childList.get(groupPosition).get(childPosition);
        // A new row is inflated on each call, so the tag is empty, a holder is created, and the
        // checkbox starts in its layout state.
        view = (LinearLayout) mInflater.inflate(R.layout.expandablelist_item, parent, false);
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = createViewHolder(view);
        }
        vh.cb.setVisibility(View.VISIBLE);
        vh.rightmg.setVisibility(View.GONE);
        vh.tv2.setText(chiefComplaint);
        vh.tv2.setVisibility(View.VISIBLE);
        vh.tv1.setVisibility(View.GONE);
        vh.rightIBtn.setVisibility(View.VISIBLE);
        vh.rightIBtn.setVisibility(View.GONE);
        // Checked state is keyed only by the child position as a string. The same position in
        // every group reads and writes one shared entry, so checking child 1 of group 0 also shows
        // child 1 of group 1 as checked.
        if (MXRecord_User_HealthStatusActivity.checkedList.contains(String.valueOf(childPosition))) {
            Log.e("test", "~~~~~~~~childPosition:" + childPosition);
            vh.cb.setChecked(true);
        }
        // The listener is attached after the saved state is restored, so restoring it does not go
        // through the add path.
        vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v("test", "~~~~~~~~xxchildPosition:" + childPosition + " isChecked:" + isChecked);
                if (isChecked) {
                    buttonView.setChecked(true);
                    // The contains check keeps duplicates out, so the single remove below clears
                    // the position completely.
                    if (!MXRecord_User_HealthStatusActivity.checkedList.contains(String.valueOf(childPosition)))
                        MXRecord_User_HealthStatusActivity.checkedList.add(String.valueOf(childPosition));
                } else {
                    buttonView.setChecked(false);
                    MXRecord_User_HealthStatusActivity.checkedList.remove(String.valueOf(childPosition));
                }
            }
        });
        //子列表背景图处理
        if (childList.get(groupPosition).size() > 1) {
            if (childPosition == childList.get(groupPosition).size() - 1) {
                //最后一项的背景图
                view.setBackgroundResource(R.drawable.listitem_bottom_bg);
            } else {
                view.setBackgroundResource(R.drawable.listitem_middle_bg);
            }
        } else {
            view.setBackgroundResource(R.drawable.listview_bg);
        }
        return view;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout view;
        // Group rows reuse convertView, unlike child rows.
        if (convertView == null) {
            view = (LinearLayout) mInflater.inflate(R.layout.mx_record_expandablelist_item, parent, false);
        } else {
            view = (LinearLayout) convertView;
        }
        TextView tv = (TextView) view.findViewById(R.id.item_tv);
        TextView tv2 = (TextView) view.findViewById(R.id.item_tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.item_tv3);
        ImageView image = (ImageView) view.findViewById(R.id.item_right_img);
        tv2.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        tv2.setText(parentList.get(groupPosition));
        tv2.setGravity(Gravity.CENTER);
        //父列表背景图处理
        if (groupPosition != 2) {
            if (isExpanded) {
                //展开时的背景图
                view.setBackgroundResource(R.drawable.btn_healthstatus_sel);
            } else {
                view.setBackgroundResource(R.drawable.btn_healthstatus);
            }
        } else {
            if (isExpanded) {
                view.setBackgroundResource(R.drawable.btn_healthstatus_sel2);
            } else {
                view.setBackgroundResource(R.drawable.btn_healthstatus);
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Declares stable ids even though the ids are plain positions from getGroupId and
        // getChildId.
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    public Map<String, List<String>> getList() {
        return list;
    }

    /**
     * Group i pairs with the i-th list from values(), since both come from the same map's key and
     * value views. This method does not notify the list of changes.
     */
    public void setList(Map<String, List<String>> list) {
        this.list = list;
        this.parentList = new ArrayList<String>(list.keySet());
        this.childList = new ArrayList<List<String>>();
        //维护childList
        Collection<List<String>> values = list.values();
        // Each child list is copied, so later changes to the map's lists do not alter the rows
        // shown.
        for (List<String> chiefComplaints : values) {
            List<String> temps = new ArrayList<String>();
            for (String chiefComplaint : chiefComplaints) {
                temps.add(chiefComplaint);
            }
            childList.add(temps);
        }
    }

    private ViewHolder createViewHolder(LinearLayout view) {
        ViewHolder vh = new ViewHolder();
        vh.cb = (CheckBox) view.findViewById(R.id.cb_multi_id);
        vh.ll = (LinearLayout) view.findViewById(R.id.ll_multi_id);
        vh.tv1 = (TextView) view.findViewById(R.id.item_tv);
        vh.tv2 = (TextView) view.findViewById(R.id.item_tv2);
        vh.rightmg = (ImageView) view.findViewById(R.id.item_right_img);
        vh.rightIBtn = (ImageView) view.findViewById(R.id.iv_clean_id);
        view.setTag(vh);
        return vh;
    }
}
