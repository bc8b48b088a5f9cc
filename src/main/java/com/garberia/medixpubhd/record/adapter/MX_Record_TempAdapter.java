/*
 * Shows body-temperature records as list rows: body area label, temperature value, a °C unit, and
 * the record date split into a date and a time. Values outside the open range 35 to 37 are shown
 * in red. Each getView inflates a new row, fills it, lets ListViewUtility set its background, and
 * then returns the padded wrapper layout that ListViewUtility builds around it. The static
 * isLoadFooter flag is passed to both helpers.
 */
package com.garberia.medixpubhd.record.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.ui.temp.MXRecord_Temp_AddActivity;
import com.garberia.medixpubhd.util.ListViewUtility;
import com.garberia.medixpubhd.util.MyDateUtil;
import com.garberia.medixpubhd.util.MyTypeface;

import java.util.List;

/**
 * @Description: 体温记录适配器
 */
public class MX_Record_TempAdapter extends BaseAdapter {
	/**
	 * Static, so its value applies to every instance of this adapter.
	 */
	public static boolean isLoadFooter = false;
	private LayoutInflater mInflater;
	private List<MX_Record_Temp> lists;
	private Typeface tf;
	private Context context;
	/**
	 * Padding in pixels; the constructor replaces the default with MenuActivity.DIPTOPX * 10, so a
	 * factor of 2 gives 20.
	 */
	int size = 10;
	
	public MX_Record_TempAdapter(Context context,
			List<MX_Record_Temp> lists) {
		// ListView对象通过BaseAdapter提供的数据来生成要显示的内容
		this.context = context;
		this.lists = lists;
		mInflater = LayoutInflater.from(context);
		tf = MyTypeface.getMyTypeface(context);
		size = MenuActivity.DIPTOPX * 10;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LinearLayout view;
		ViewHolder vh;

		// 每次都用inflate方法获得一个新的View
		view = (LinearLayout) mInflater.inflate(R.layout.mx_record_bglist_item,
				parent, false);
		// 使用了ViewHolder加快页面响应
		vh = (ViewHolder) view.getTag();
		// convertView is never reused, so the holder is normally built on every call.
		if (vh == null) {
			vh = createViewHolder(view);
		}

		MX_Record_Temp record_Temp = lists.get(position);
		// 人体部位
		vh.item_left_tv.setText(MXRecord_Temp_AddActivity.bodyAreaStr_array[record_Temp.getBodyArea()]);
		// The comparison below unboxes this Double, so a null temperature throws
		// NullPointerException.
		Double value = record_Temp.getTemp();
		
		// 35到37之间为正常值，其余用红色显示
		if (35 < value && value < 37) {
			vh.tv_cender_value.setText(""+value);
		} else {
			vh.tv_cender_value.setText(Html.fromHtml("<font color='#ab2518'>" + value
					+ "</font>"));
		}
		
		vh.tv_cender_value.setTypeface(tf);
		// The one-argument setTextSize uses scaled pixels.
		vh.tv_cender_value.setTextSize(28);
		// 单位
		vh.tv_cender_unit.setText("℃");
		// 记录日期按空格拆分为日期和时间
		
		String[] y_m_d_h_mins = record_Temp.getRecordDate().split(" ");
		// y-m-d
		vh.tv_right_up.setText(y_m_d_h_mins[0]);
		// h:min
		vh.tv_right_middle.setText(MyDateUtil.getH_Min(y_m_d_h_mins[1])); 
		
		// The background goes on the inner row before it is wrapped for padding.
		ListViewUtility.setListView_bg(position, view, lists, isLoadFooter);
		 //Padding
		LinearLayout parentLayout = ListViewUtility.getPaddingToItem(position, view, lists, isLoadFooter, size, context);
		// The wrapper returned here is the view the list displays, not the inflated row itself.
		return parentLayout;

	}

	/**
	 * @Description: 创建ViewHolder并进行了findViewById
	 * @param view
	 *            子项View对象
	 * @return 子项ViewHolder对象
	 */
	public ViewHolder createViewHolder(LinearLayout view) {
		ViewHolder vh = new ViewHolder();

		vh.item_left_tv = (TextView) view.findViewById(R.id.item_left_tv);
		vh.tv_cender_value = (TextView) view.findViewById(R.id.tv_cender_value);
		vh.tv_cender_unit = (TextView) view.findViewById(R.id.tv_cender_unit);
		vh.tv_right_up = (TextView) view.findViewById(R.id.tv_right_up);
		vh.tv_right_middle = (TextView) view.findViewById(R.id.tv_right_middle);
		vh.tv_right_buttom = (TextView) view.findViewById(R.id.tv_right_buttom);
		

		view.setTag(vh);
		return vh;
	}

	public List<MX_Record_Temp> getLists() {
		return lists;
	}

	/**
	 * Does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setLists(List<MX_Record_Temp> lists) {
		this.lists = lists;
	}

	/**
	 * @Description:ListView列表中的优化类
	 */
	static class ViewHolder {

		TextView item_left_tv;//人体部位

		TextView tv_cender_value;//值
		TextView tv_cender_unit;//单位

		// 日期时间
		TextView tv_right_up;//Y-M-D
		TextView tv_right_middle;//h:Min
		TextView tv_right_buttom;

	}
}
