/*
 * Renders one row per MX_Record_Item: getView inflates a row, builds a ViewHolder for it, and
 * setItemData fills it from the record that Record_ItemFactory holds for the item's id (daily
 * note, blood pressure, blood glucose or temperature), or shows a "soon" prompt. The same id is
 * the key into Record_ItemFactory.itemscount, which supplies the count badge text. Row selection
 * lives in itemsMay, which initMap rebuilds. The static isSort flag is read by every row: when it
 * is set, each row's date and count are hidden and its right icon becomes a sort icon.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_BG;
import com.garberia.medixpubhd.record.entity.MX_Record_BP;
import com.garberia.medixpubhd.record.entity.MX_Record_Daily;
import com.garberia.medixpubhd.record.entity.MX_Record_Item;
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.factory.Record_ItemFactory;
import com.garberia.medixpubhd.util.DataCheckUtil;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.MyTypeface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：使用自定义列表项，优化Adapter
 */
public class MXRecordListAdapter extends ArrayAdapter {
    /**
     * 是否激活排序按钮
     */
    public static boolean isSort = false;
    /**
     * Starts at 10 and is replaced in the constructor by ten times MenuActivity.DIPTOPX.
     */
    int size = 10;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Resources
     */
    private Resources resources;
    /**
     * LayoutInflater
     */
    private LayoutInflater mInflater;
    /**
     * 数据源
     */
    private List<MX_Record_Item> listData;

    /**
     * 各列表项是否选中
     */
    private Map<Integer, Boolean> itemsMay;

    /**
     * Passes resource id 0 to ArrayAdapter because getView inflates its own layout. The list is
     * kept by reference, and initMap(listData, -1) starts with no row selected.
     */
    public MXRecordListAdapter(Context context, List<MX_Record_Item> listData) {
        super(context, 0, listData);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.listData = listData;
        size = MenuActivity.DIPTOPX * 10;
        resources = context.getResources();
        this.initMap(listData, -1);
    }

    /**
     * Rebuilds itemsMay with a false entry for each position from 0 to size-1, marks selectItem
     * true unless it is -1, then notifies the list so rows redraw. For example, 3 items with
     * selectItem 1 give {0:false, 1:true, 2:false}, and -1 leaves all three false. A selectItem
     * outside the list still gets its own true entry.
     */
    public void initMap(List<MX_Record_Item> listData, int selectItem) {
        itemsMay = new HashMap<Integer, Boolean>();
        for (int i = 0; i < listData.size(); i++) {
            itemsMay.put(i, false);
        }
        if (selectItem != -1)
            itemsMay.put(selectItem, true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts come from listData rather than from the array held by the ArrayAdapter
        // superclass, so a list set through setListData is the one shown.
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is not used, so the new view has no
        // tag and createViewHolder runs for every row.
        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.mx_record_list_item, parent, false);
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = createViewHolder(view);
        }
        // Passes the static isSort, so every row follows the same sort mode.
        setItemData(position, context, vh, isSort);
        // Hands the row and itemsMay to ListViewUtility to draw this position's selected state
        // after the content is filled.
        ListViewUtility.isShowSelecter_Bg(listData, position, view, itemsMay);
        return view;
    }

    /**
     * 功能:类似Html中的JavaScript动态渲染特定View
     *
     * @param position
     * @param context
     * @param vh
     * @param isSort
     */
    public void setItemData(int position, Context context, ViewHolder vh, boolean isSort) {
        // This typeface is applied only to the large numeric values in the BP, BG and TEMP
        // branches.
        Typeface tf = MyTypeface.getMyTypeface(context);
        // 获取当前列表数据
        MX_Record_Item record_Item = this.listData.get(position);
        // 设置列表视图标题
        vh.item_title.setText(record_Item.getName());
        //设置列表视图左侧图标
        String iconName = record_Item.getIcon();
        // Sets the left icon from a drawable name; an unknown name leaves the layout's icon in
        // place.
        getResourceIconByName(vh.item_left, iconName);
        // 获取当前列表数据的ID；
        int itemId = record_Item.get_id();
        // Branches on the item id. Ids with no case keep only the title, the left icon and the
        // right image set after the switch.
        switch (itemId) {
            // 每日记录
            case Record_ItemFactory.DAILY:
                // 每日记录中获取到的数据
                MX_Record_Daily record_Daily = Record_ItemFactory.record_Daily;
                // 如果有数据，则渲染页面
                if (record_Daily != null) {
                    String content = record_Daily.getContent();
                    // Content longer than 10 characters is cut to its first 10 characters plus
                    // "...". A 12-character note shows 10 characters and the dots; a 10-character
                    // note is shown whole.
                    if (content.length() > 10) {
                        content = content.substring(0, 10) + "...";
                    }
                    vh.tv_bottom1.setText(content);
                    String y_m_d_h_min = record_Daily.getRecordDate();
                    // The record date must have a part before and after a space: the first part is
                    // shown if it is before today, otherwise the second. If a date with no space
                    // falls on today or later, reading index 1 throws.
                    String[] y_m_d_h_mins = y_m_d_h_min.split(" ");
                    if (MyDateUtil.isBeforeToDay(y_m_d_h_mins[0])) {
                        vh.date_or_time.setText(y_m_d_h_mins[0]);
                    } else {
                        vh.date_or_time.setText(y_m_d_h_mins[1]);
                    }
                    // 设置数量
                    vh.db_data_count.setText(Record_ItemFactory.itemscount.get(itemId));
                    vh.db_data_count.setBackgroundResource(R.drawable.record_bg_count);
                    vh.tv_bottom1.setSingleLine(true);
                    vh.tv_bottom1.setEllipsize(TextUtils.TruncateAt.END);
                    vh.date_or_time.setVisibility(View.VISIBLE);
                    vh.db_data_count.setVisibility(View.VISIBLE);
                } else {
                    // With no record, shows the no-record prompt in black at 18sp. The count
                    // becomes INVISIBLE, so it still takes up its space.
                    vh.tv_bottom1.setText(R.string.textview_prompt_norecord);
                    vh.tv_bottom1.setTextColor(Color.BLACK);
                    vh.tv_bottom1.setTextSize(18);
                    vh.date_or_time.setText("");
                    vh.db_data_count.setText("");
                    vh.db_data_count.setVisibility(View.INVISIBLE);
                }
                // 隐藏下半部分内容。
                vh.tv_bottom2.setText("");
                vh.tv_bottom3.setText("");
                vh.tv_bottom4.setText("");
                vh.tv_bottom2.setVisibility(View.GONE);
                vh.tv_bottom3.setVisibility(View.GONE);
                vh.item_right_img.setVisibility(View.VISIBLE);
                break;
            //血压
            case Record_ItemFactory.BP:
                MX_Record_BP record_BP = Record_ItemFactory.record_BP;
                if (record_BP != null) {
                    vh.db_data_count.setText(Record_ItemFactory.itemscount.get(itemId));
                    vh.db_data_count.setBackgroundResource(R.drawable.record_bg_count);
                    vh.tv_bottom1.setTypeface(tf);
                    vh.tv_bottom2.setTypeface(tf);
                    vh.tv_bottom3.setTypeface(tf);
                    vh.tv_bottom1.setTextSize(28);
                    vh.tv_bottom2.setTextSize(28);
                    vh.tv_bottom3.setTextSize(28);
                    String y_m_d_h_min = record_BP.getRecordDate();
                    String[] y_m_d_h_mins = y_m_d_h_min.split(" ");
                    if (MyDateUtil.isBeforeToDay(y_m_d_h_mins[0])) {
                        vh.date_or_time.setText(y_m_d_h_mins[0]);
                    } else {
                        vh.date_or_time.setText(y_m_d_h_mins[1]);
                    }

                    // Integer.valueOf throws NumberFormatException if the stored value is not a
                    // whole-number string. A value of 139 or more, or 90 or less, turns the text
                    // red; 120 keeps the layout color, and 139 is red.
                    int SBP = Integer.valueOf(record_BP.getSBP());
                    if (139 <= SBP || SBP <= 90) {
                        vh.tv_bottom1.setTextColor(resources.getColor(R.color.red));
                    }
                    vh.tv_bottom1.setText(SBP + "");
                    // The same test with bounds 90 and 60: 75 stays plain, while 90 and 60 are
                    // red.
                    int DBP = Integer.valueOf(record_BP.getDBP());
                    if (90 <= DBP || DBP <= 60) {
                        vh.tv_bottom2.setTextColor(resources.getColor(R.color.red));
                    }
                    vh.tv_bottom2.setText("/" + DBP);
                    StringBuffer heartRateSB = new StringBuffer();
                    // Only values strictly between 20 and 160 stay plain. Anything else, including
                    // 20 and 160 themselves, is wrapped in a font tag and rendered through
                    // Html.fromHtml; 72 is plain and 160 is colored.
                    int heartRate = Integer.valueOf(record_BP.getHeartRate());
                    if (20 < heartRate && heartRate < 160) {
                        heartRateSB.append(heartRate);
                    } else {
                        heartRateSB.append("<font color='#ab2518'>");
                        heartRateSB.append(heartRate);
                        heartRateSB.append("</font>");
                    }

                    // tv_bottom4 is made visible only in this branch, to carry the " bpm" unit.
                    vh.tv_bottom4.setVisibility(View.VISIBLE);
                    vh.tv_bottom3.setText(Html.fromHtml(heartRateSB.toString()));
                    vh.tv_bottom4.setText(" bpm");
                    vh.date_or_time.setVisibility(View.VISIBLE);
                    vh.db_data_count.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_bottom1.setText(R.string.textview_prompt_norecord);
                    vh.tv_bottom1.setTextColor(Color.BLACK);
                    vh.tv_bottom1.setTextSize(18);
                    vh.date_or_time.setText("");
                    vh.db_data_count.setText("");
                    vh.db_data_count.setVisibility(View.INVISIBLE);
                    // Hides the unit so the no-record prompt stands alone.
                    vh.tv_bottom4.setVisibility(View.GONE);
                }
                // Runs after both branches, so tv_bottom2 and tv_bottom3 are visible even with no
                // record.
                vh.tv_bottom2.setVisibility(View.VISIBLE);
                vh.tv_bottom3.setVisibility(View.VISIBLE);
                vh.item_right_img.setVisibility(View.VISIBLE);
                break;
            //血糖
            case Record_ItemFactory.BG:
                MX_Record_BG record_BG = Record_ItemFactory.record_BG;
                if (record_BG != null) {
                    // The count may be empty; its text is set either way, but the badge background
                    // is added only when DataCheckUtil reports a value.
                    String count = Record_ItemFactory.itemscount.get(itemId);
                    vh.db_data_count.setText(count);
                    if (!DataCheckUtil.isNull(count)) {
                        vh.db_data_count.setBackgroundResource(R.drawable.record_bg_count);
                    }
                    String y_m_d_h_min = record_BG.getRecordDate();
                    String[] y_m_d_h_mins = y_m_d_h_min.split(" ");
                    if (MyDateUtil.isBeforeToDay(y_m_d_h_mins[0])) {
                        vh.date_or_time.setText(y_m_d_h_mins[0]);
                    } else {
                        vh.date_or_time.setText(y_m_d_h_mins[1]);
                    }
                    vh.tv_bottom1.setTypeface(tf);
                    vh.tv_bottom1.setTextSize(28);
                    Double value = record_BG.getBG();
                    // The duration picks the upper bound: 0 uses (4.4, 6.1) and 1 uses (4.4, 8.0),
                    // with both ends excluded. Values outside the range are colored through a font
                    // tag. For example, 7.0 is colored under 0 but plain under 1, and 4.4 is
                    // colored under both. Any other duration sets no text, so tv_bottom1 keeps
                    // what the layout gave it.
                    switch (record_BG.getDuration()) {
                        case 0:
                            if (4.4 < value && value < 6.1) {
                                vh.tv_bottom1.setText(value + "");
                            } else {
                                vh.tv_bottom1.setText(Html.fromHtml("<font color='#fd9220'>" + value + "</font>"));
                            }
                            break;
                        case 1:
                            if (4.4 < value && value < 8.0) {
                                vh.tv_bottom1.setText(value + "");
                            } else {
                                vh.tv_bottom1.setText(Html.fromHtml("<font color='#fd9220'>" + value + "</font>"));
                            }
                            break;
                    }

                    // The unit goes in tv_bottom2, and the two remaining fields are cleared and
                    // removed.
                    vh.tv_bottom2.setText(" mmol/L");
                    vh.tv_bottom3.setText("");
                    vh.tv_bottom4.setText("");
                    vh.tv_bottom3.setVisibility(View.GONE);
                    vh.tv_bottom4.setVisibility(View.GONE);
                    vh.date_or_time.setVisibility(View.VISIBLE);
                    vh.db_data_count.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_bottom1.setText(R.string.textview_prompt_norecord);
                    vh.tv_bottom1.setTextColor(Color.BLACK);
                    vh.tv_bottom1.setTextSize(18);
                    vh.date_or_time.setText("");
                    vh.db_data_count.setText("");
                    vh.db_data_count.setVisibility(View.INVISIBLE);
                    vh.tv_bottom4.setVisibility(View.GONE);
                }
                vh.tv_bottom2.setVisibility(View.VISIBLE);
                vh.tv_bottom3.setVisibility(View.VISIBLE);
                vh.item_right_img.setVisibility(View.VISIBLE);
                break;
            //体温
            case Record_ItemFactory.TEMP:
                MX_Record_Temp record_Temp = Record_ItemFactory.record_Temp;
                if (record_Temp != null) {
                    // Same badge rule as the glucose branch: the background is drawn only for a
                    // non-null count.
                    String count = Record_ItemFactory.itemscount.get(itemId);
                    vh.db_data_count.setText(count);
                    if (!DataCheckUtil.isNull(count)) {
                        vh.db_data_count.setBackgroundResource(R.drawable.record_bg_count);
                    }
                    String y_m_d_h_min = record_Temp.getRecordDate();
                    String[] y_m_d_h_mins = y_m_d_h_min.split(" ");
                    if (MyDateUtil.isBeforeToDay(y_m_d_h_mins[0])) {
                        vh.date_or_time.setText(y_m_d_h_mins[0]);
                    } else {
                        vh.date_or_time.setText(y_m_d_h_mins[1]);
                    }
                    vh.tv_bottom1.setTypeface(tf);
                    vh.tv_bottom1.setTextSize(28);
                    Double value = record_Temp.getTemp();
                    // Both ends are excluded: 36.5 is plain, while 35.0 and 37.0 are colored.
                    if (35.0 < value && value < 37.0) {
                        vh.tv_bottom1.setText(value + "");
                    } else {
                        vh.tv_bottom1.setText(Html.fromHtml("<font color='#ab2518'>" + value + "</font>"));
                    }
                    vh.tv_bottom2.setText(" ℃");
                    vh.tv_bottom3.setText("");
                    vh.tv_bottom4.setText("");
                    vh.tv_bottom3.setVisibility(View.GONE);
                    vh.tv_bottom4.setVisibility(View.GONE);
                    vh.date_or_time.setVisibility(View.VISIBLE);
                    vh.db_data_count.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_bottom1.setText(R.string.textview_prompt_norecord);
                    vh.tv_bottom1.setTextColor(Color.BLACK);
                    vh.tv_bottom1.setTextSize(18);
                    vh.date_or_time.setText("");
                    vh.db_data_count.setText("");
                    vh.db_data_count.setVisibility(View.INVISIBLE);
                    vh.tv_bottom4.setVisibility(View.GONE);
                }
                vh.tv_bottom2.setVisibility(View.VISIBLE);
                vh.tv_bottom3.setVisibility(View.VISIBLE);
                vh.item_right_img.setVisibility(View.VISIBLE);
                break;
            // Ids 5 through 10 each show the same "soon" prompt.
            case 5:
                this.setSoonPrompt(vh);
                break;
            case 6:
                this.setSoonPrompt(vh);
                break;
            case 7:
                this.setSoonPrompt(vh);
                break;
            case 8:
                this.setSoonPrompt(vh);
                break;
            case 9:
                this.setSoonPrompt(vh);
                break;
            case 10:
                this.setSoonPrompt(vh);
                break;
        }

        // Runs after the switch, so sort mode overrides the date and count visibility each branch
        // set. Only the right image's background changes, so a row that setSoonPrompt made
        // invisible keeps its right image hidden.
        if (isSort) {
            vh.date_or_time.setVisibility(View.INVISIBLE);
            vh.db_data_count.setVisibility(View.INVISIBLE);
            vh.item_right_img.setBackgroundResource(R.drawable.icon_listitem_sort);
        } else {
            vh.item_right_img.setBackgroundResource(R.drawable.icon_listitem_right);
        }
    }

    /**
     * Shows the "soon" string in gray at 18sp and hides every other field. Date, count and right
     * image become INVISIBLE, so the row keeps its height and spacing.
     */
    public void setSoonPrompt(ViewHolder vh) {
        vh.tv_bottom1.setText(R.string.textview_prompt_soon);
        int gray = context.getResources().getColor(R.color.gray);
        vh.tv_bottom1.setTextColor(gray);
        vh.tv_bottom1.setTextSize(18);
        vh.tv_bottom2.setVisibility(View.GONE);
        vh.tv_bottom3.setVisibility(View.GONE);
        vh.tv_bottom4.setVisibility(View.GONE);
        vh.date_or_time.setVisibility(View.INVISIBLE);
        vh.db_data_count.setVisibility(View.INVISIBLE);
        vh.item_right_img.setVisibility(View.INVISIBLE);
    }

    public void getResourceIconByName(ImageView item_left, String iconName) {
        Resources resources = context.getResources();
        // Builds "<package>:drawable/<name>" for getIdentifier, which returns 0 when no such
        // drawable exists. The background is replaced only for a positive id.
        int indentify = resources.getIdentifier(context.getPackageName() + ":drawable" + "/" + iconName, null, null);
        if (indentify > 0)
            item_left.setBackgroundDrawable(resources.getDrawable(indentify));
    }

    /**
     * Looks up each child view once and stores the holder as the row's tag.
     */
    public ViewHolder createViewHolder(LinearLayout view) {
        ViewHolder vh = new ViewHolder();
        vh.item_title = (TextView) view.findViewById(R.id.tv_item_title);
        vh.item_left = (ImageView) view.findViewById(R.id.item_left_img);
        vh.tv_bottom1 = (TextView) view.findViewById(R.id.tv_bottom1);
        vh.tv_bottom2 = (TextView) view.findViewById(R.id.tv_bottom2);
        vh.tv_bottom3 = (TextView) view.findViewById(R.id.tv_bottom3);
        vh.tv_bottom4 = (TextView) view.findViewById(R.id.tv_bottom4);
        vh.date_or_time = (TextView) view.findViewById(R.id.tv_date_or_time);
        vh.db_data_count = (TextView) view.findViewById(R.id.tv_db_datacount);
        vh.item_right_img = (ImageView) view.findViewById(R.id.item_right_img);
        view.setTag(vh);
        return vh;
    }

    public List<MX_Record_Item> getListData() {
        return listData;
    }

    /**
     * Replaces the list that getCount, getItem and setItemData read. It does not rebuild itemsMay
     * or notify the list; initMap does both.
     */
    public void setListData(List<MX_Record_Item> listData) {
        this.listData = listData;
    }

    /**
     * 功能:优化数据显示
     */
    static class ViewHolder {
        ImageView item_left;
        TextView date_or_time;
        TextView tv_bottom1;
        TextView tv_bottom2;
        TextView tv_bottom3;
        TextView tv_bottom4;
        ImageView item_right_img;
        TextView item_title;
        TextView db_data_count;
    }

}
