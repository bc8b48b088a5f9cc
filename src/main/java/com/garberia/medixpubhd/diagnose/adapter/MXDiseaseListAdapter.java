/*
 * Lists diseases by name, one row each. Rows with a nonzero matching number show a "matched /
 * total symptoms" count on the right unless isHistoryPage is set. The row background comes from
 * ListViewUtility, which either uses the selection map itemsMay or picks by position, with
 * isLoadFooter passed through. setLists swaps in new data and resets the selection map so nothing
 * is selected.
 */
package com.garberia.medixpubhd.diagnose.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.entity.Disease;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseListActivity;
import com.garberia.medixpubhd.util.ListViewUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXDiseaseListAdapter extends BaseAdapter {
    public boolean isHistoryPage = false;
    private List<Disease> list;
    private LayoutInflater mInflater;
    private Context context;
    public static boolean isLoadFooter=false;

    public MXDiseaseListAdapter(Context c) {
        context = c;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // size starts at 10 from its field initializer, which runs before this body, so it becomes
        // 10 times MenuActivity.DIPTOPX.
        size *= MenuActivity.DIPTOPX;
    }

    public MXDiseaseListAdapter(Context c, List<Disease> lists) {
        context = c;
        list = lists;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size *= MenuActivity.DIPTOPX;
    }

    /**
     * Maps each row position to whether it is selected; it stays null until initMap or setLists
     * runs.
     */
    private Map<Integer, Boolean> itemsMay;

    /**
     * Every position starts unselected, and then selectItem is marked unless it is -1; for 3 items
     * and selectItem 1 the map is {0:false, 1:true, 2:false}. The change notice makes the list
     * redraw with the new selection.
     */
    public void initMap(List listData, int selectItem) {
        itemsMay = new HashMap<Integer, Boolean>();
        for (int i = 0; i < listData.size(); i++) {
            itemsMay.put(i, false);
        }
        if (selectItem != -1) {
            itemsMay.put(selectItem, true);
        }
        this.notifyDataSetChanged();
    }

    int size = 10;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the disease's own _id, which fits hasStableIds-style use better than the
        // position.
        return list.get(position).get_id();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        LinearLayout ll = (LinearLayout) mInflater
                .inflate(R.layout.listview_item, parent, false);
        Disease gad = list.get(position);

        TextView tv = (TextView) ll.findViewById(R.id.item_tv);
        LinearLayout ll_multi_id = (LinearLayout) ll
                .findViewById(R.id.ll_multi_id);

        if (gad.getMatching_number() != 0) {

            if (!isHistoryPage) {
                // 病症分析匹配&不匹配的布局
                TextView tv2 = (TextView) ll.findViewById(R.id.item_tv2);
                tv2.setVisibility(View.VISIBLE);
                tv2.setTextSize(15f);
                // For 3 matched out of 5 symptoms this shows "3 / 5 匹配", with the 3 in blue and
                // the rest in grey.
                tv2.setText(Html.fromHtml("<font color='#2D6BB8' >"
                        + gad.getMatching_number()
                        + "</font> / <font color='#a3a3a3' >"
                        + MXDiseaseListActivity.MySymptomSize + " 匹配</font>"));
                tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);// 右
                tv2.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                ListViewUtility.isShowSelecter_Bg(list, position, ll_multi_id,
                        itemsMay);
            } else {
                ListViewUtility.setListView_bg(position, ll_multi_id, list,isLoadFooter);
            }
        } else {
            // Without a selection map, for example before initMap or setLists has run, the plain
            // positional background is used.
            if (itemsMay != null) {
                ListViewUtility.isShowSelecter_Bg(list, position, ll_multi_id,
                        itemsMay);
            } else {
                ListViewUtility.setListView_bg(position, ll_multi_id, list,isLoadFooter);
            }
        }
        tv.setSingleLine(false);
        // setLines(10) gives every row a height of ten lines, whatever the name's length.
        tv.setLines(10);
        tv.setText(gad.getName());

        return ll;
    }

    public List<Disease> getLists() {
        return list;
    }

    public void setLists(List<Disease> list) {
        this.list = list;
        // Passing -1 clears any previous selection for the new data.
        initMap(list, -1);

    }

}
