/*
 * Feeds a sliding-menu ListView with one row per MX_Record_User, and each row shows the user's
 * name. The static whichShow flag is shared by every instance and picks the row mode in getView.
 * USEREDIT hides both side images, and USERSAVE shows a delete icon on the left. Tapping that icon
 * stores the row's user id in MXSlidingMenu.userId and then shows the dialog given through
 * setDeleteUserDialog, so that dialog must be set before a row can be tapped.
 */
package com.garberia.medixpubhd.record.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.MXSlidingMenu;
import com.garberia.medixpubhd.record.entity.MX_Record_User;
import com.garberia.medixpubhd.util.myview.dialog.CustomDialog;

import java.util.List;

/**
 * <p>Title: MXSlidingMenuAdapter</p>
 * <p>Description: MXSlidingMenu的数据适配器,为ListView的每一个Item赋值</p>
 * 
 */

public class MXSlidingMenuAdapter extends ArrayAdapter {

	/**
	 * Row modes that getView reads from whichShow. Any other value matches no case, so both side
	 * images keep whatever visibility the reused row last had.
	 */
	public static final int USEREDIT = 0;
	public static final int USERSAVE = 1;
	/** 判断侧边栏当前的显示状态 */
	public static int whichShow = USEREDIT;

	private List<MX_Record_User> listData;
	private LayoutInflater mInflater;

	private Activity activity;

	private PopupWindow pw;

	public MXSlidingMenuAdapter(Activity activity, List<MX_Record_User> mylist) {

		super(activity, 0, mylist);

		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		listData = mylist;
	}

	@Override
	public int getCount() {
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
		LinearLayout view;
		// A recycled row is reused when the list supplies one. In both known modes the steps below
		// reset every visibility they touch, so a row last drawn in the other mode is redrawn
		// correctly.
		if (convertView == null) {
			// 通过布局初始化获得View
			view = (LinearLayout) mInflater.inflate(
					R.layout.mx_record_sliding_item, parent, false);
		} else {
			view = (LinearLayout) convertView;
		}

		// 同一行的各个组件
		TextView item_title = (TextView) view.findViewById(R.id.item_tv1);
		// The title is forced visible on each call because a recycled row may arrive in any state.
		setVisible_View(item_title);
		ImageView item_left = (ImageView) view.findViewById(R.id.item_left_img);
		ImageView item_right = (ImageView) view
				.findViewById(R.id.item_right_img);

		// 填充数据
		final MX_Record_User record_User = listData.get(position);

		switch (whichShow) {
		case USEREDIT:
			setGone_View(item_left);
			setGone_View(item_right);

			break;
		case USERSAVE:
			setVisible_View(item_left);
			item_left
					.setBackgroundResource(R.drawable.icon_listitem_delete);
			item_left.setContentDescription("删除");

			item_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id goes into the shared static field before the dialog opens, so the
					// dialog's handler can read which user to delete. record_User is final, so
					// each listener captures its own row's user.
					MXSlidingMenu.userId = record_User.get_id();
					deleteUserDialog.show();

				}
			});
			setVisible_View(item_right);
			// Both the image and the background are cleared, so the right slot is shown but stays
			// empty.
			item_right.setImageDrawable(null);
			item_right.setBackgroundDrawable(null);

			break;

		}

		item_title.setText(record_User.getName());

		return view;

	}

	public void setGone_View(View v) {
		v.setVisibility(View.GONE);
	}

	public void setVisible_View(View v) {
		v.setVisibility(View.VISIBLE);
	}

	public void setInvisible_View(View v) {
		v.setVisibility(View.INVISIBLE);
	}

	public List<MX_Record_User> getListData() {
		return listData;
	}

	public void setListData(List<MX_Record_User> listData) {
		this.listData = listData;
	}

	private CustomDialog deleteUserDialog;

	public CustomDialog getDeleteUserDialog() {
		return deleteUserDialog;
	}

	public void setDeleteUserDialog(CustomDialog deleteUserDialog) {
		this.deleteUserDialog = deleteUserDialog;
	}


	public PopupWindow getPw() {
		return pw;
	}

	public void setPw(PopupWindow pw) {
		this.pw = pw;
	}

}
