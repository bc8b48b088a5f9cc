/*
 * Fills a fixed grid of six cells for a list of photos: each cell whose one-based index is within
 * the list shows that photo, loaded through the asynchronous loader from the photo directory. The
 * remaining cells show their index number on a placeholder background. The list is held by
 * reference, so the delete button removes entries from the caller's own list and queues those with
 * a non-zero record id in a separate delete list. Tapping a photo opens it full size, and the
 * static isDeleteAble flag, set by the hosting screen, decides whether delete buttons appear when
 * a photo is bound.
 */
package com.garberia.medixpubhd.record.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.entity.MX_Record_Photo;
import com.garberia.medixpubhd.util.BitmapUtil;
import com.garberia.medixpubhd.util.PixelConvertUtil;
import com.garberia.medixpubhd.util.ProgressDialogUtil;
import com.garberia.medixpubhd.util.imageloader2.AsyncImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MYPicAddAdapter extends BaseAdapter {

	/**
	 * Holds the two views of one cell; createViewHolder stores it as the inflated view's tag.
	 */
	static class ViewHolder {// 记录控件信息

		ImageButton item_ibtn;
		TextView item_bg;
	}

	private Context context;
	private List<MX_Record_Photo> record_Photos;
	/**
	 * Removed photos that have a non-zero record id, kept so the caller can read them back through
	 * getDeleteRecord_Photos.
	 */
	private List<MX_Record_Photo> deleteRecord_Photos;
	private MyIMOnClickListener clickListener;
	private LayoutInflater mInflater;
	private Activity activity;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Pixel sizes for 100 by 72 dip, set in the constructor; being static, the most recently built
	 * adapter sets them for every user.
	 */
	public static int width, height;
	/**
	 * Screen height times screen width in pixels, passed to the image loader with each load
	 * request.
	 */
	public static int maxNumOfPixels;
	/**
	 * Set true by the hosting screen when it starts and false when it leaves; read in
	 * setFileBitmapData each time a photo is bound.
	 */
	public static boolean isDeleteAble = false;
	private Handler handler;

	public MYPicAddAdapter(Context context, List<MX_Record_Photo> record_Photos,
			Activity activity) {
		this.context = context;
		this.record_Photos = record_Photos;
		this.mInflater = LayoutInflater.from(context);
		this.deleteRecord_Photos = new ArrayList<MX_Record_Photo>();
		handler = new Handler();
		this.activity = activity;
		asyncImageLoader = new AsyncImageLoader();
		width = PixelConvertUtil.dip2px(context, 100);
		height = PixelConvertUtil.dip2px(context, 72);
		maxNumOfPixels = PixelConvertUtil.getScreenHeight(activity) * PixelConvertUtil
				.getScreenWidth(activity);
	}

	@Override
	public int getCount() {
		// The grid always has six cells, whatever the list size, matching the six-photo limit of
		// the adding screen.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// convertView is not used: a new cell is inflated on each call, and a holder is built
		// whenever that view carries no tag.
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.mx_record_utils_item_pic, parent, false);
		vh = (ViewHolder) view.getTag();

		if (vh == null) {
			vh = createViewHolder(view);
		}

		// One-based cell index. With three photos, positions 0 to 2 (indexes 1 to 3) show photos
		// and positions 3 to 5 show the numbers 4, 5 and 6.
		int picIndex = position + 1;
		if (picIndex < record_Photos.size()) {
			setFileItemData(position, vh);
		} else if (picIndex == record_Photos.size()) {
			setFileItemData(position, vh);
		} else {
			vh.item_bg.setText(String.valueOf(picIndex));
			vh.item_bg.setBackgroundResource(R.drawable.bg_pic);
			// Closes the progress dialog when the sixth cell is drawn as a placeholder; with six
			// photos this branch is not reached for that cell.
			if (picIndex == 6) {
				ProgressDialogUtil.close();
			}
		}
		return view;

	}

	public void setFileItemData(final int position, final ViewHolder vh) {
		// position is below the list size here, which getView ensures through its picIndex check.
		final MX_Record_Photo record_Photo = record_Photos.get(position);
		File file = new File(BitmapUtil.PHOTO_DIR, record_Photo.getName());
		// A missing file gets the failure picture and neither a tap nor a delete listener.
		if (!file.exists()) {
			Log.v("test", "file.exists()2_position:" + position);
			vh.item_bg.setText("");
			vh.item_bg.setBackgroundResource(R.drawable.picture_loading_fail);
		} else {
			String imageUrl = BitmapUtil.PHOTO_DIR + "/" + record_Photo.getName();
			// Returns a cached drawable at once if there is one; otherwise it returns null and the
			// callback later binds the decoded image to this same holder.
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					maxNumOfPixels, imageUrl, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							setFileBitmapData(position, vh, record_Photo,
									new File(imageUrl), imageDrawable);
						}
					});
			if (cachedImage == null) {

				// Placeholder shown until the loader's callback arrives.
				vh.item_bg.setBackgroundResource(R.drawable.downloading);
			} else {
				setFileBitmapData(position, vh, record_Photo, file,
						cachedImage);
			}
			vh.item_bg.setText("");
			Log.v("test", "file.exists()1_position:" + position);
		}

	}
	/**
	 * 是否显示删除控件
	 */
	public void isShowDeleteView(ViewHolder vh,MX_Record_Photo record_Photo)
	{
		// The listener is rebuilt on every bind so it removes the photo currently shown in this
		// cell.
		vh.item_ibtn.setVisibility(View.VISIBLE);
		vh.item_ibtn.setOnClickListener(new MyIBtnOnClickListener(
				vh.item_ibtn, record_Photo, this));
	}

	private ViewHolder createViewHolder(RelativeLayout view) {
		ViewHolder vh = new ViewHolder();
		vh.item_bg = (TextView) view.findViewById(R.id.item_bg);
		vh.item_ibtn = (ImageButton) view.findViewById(R.id.item_ibtn);
		view.setTag(vh);
		return vh;
	}

	public List<MX_Record_Photo> getRecord_Photos() {
		return record_Photos;
	}

	public void setRecord_Photos(List<MX_Record_Photo> record_Photos) {
		this.record_Photos = record_Photos;
	}

	public List<MX_Record_Photo> getDeleteRecord_Photos() {
		return deleteRecord_Photos;
	}

	public void setDeleteRecord_Photos(List<MX_Record_Photo> deleteRecord_Photos) {
		this.deleteRecord_Photos = deleteRecord_Photos;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private class MyIBtnOnClickListener implements View.OnClickListener {

		private BaseAdapter adapter;
		private ImageButton item_ibtn;
		private MX_Record_Photo record_Photo;

		public MyIBtnOnClickListener(ImageButton item_ibtn,
				MX_Record_Photo record_Photo, BaseAdapter adapter) {
			this.item_ibtn = item_ibtn;
			this.record_Photo = record_Photo;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {

			Log.v("test", "MyOnClickListener_onClick:" + this.record_Photo);
			// Only photos with a non-zero record id are queued for deletion; those with id 0 are
			// just dropped from the list.
			if (this.record_Photo.getRecordId() != 0) {
				deleteRecord_Photos.add(record_Photo);
			}
			this.item_ibtn.setVisibility(View.GONE);
			// Removes from the list shared with the caller, then redraws so later photos move down
			// one cell.
			record_Photos.remove(record_Photo);
			this.adapter.notifyDataSetChanged();

		}
	}

	class MyIMOnClickListener implements View.OnClickListener {

		private File file;

		public MyIMOnClickListener(File file) {
			this.file = file;
		}

		@Override
		public void onClick(View v) {
			// Opens the photo full size, passing its file path under the "path" extra.
			Intent intent = new Intent(context, ShowPhotoActivity.class);
			intent.putExtra("path", file.getPath());
			activity.startActivity(intent);
		}
	}

	public void setFileBitmapData(final int position, final ViewHolder vh,
			MX_Record_Photo record_Photo, File file, Drawable cachedImage) {
		// Shows the image as the cell background and makes a tap open it full size.
		vh.item_bg.setBackgroundDrawable(cachedImage);

		vh.item_bg.setOnClickListener(new MyIMOnClickListener(file));
		if(isDeleteAble)
		{
			Log.v("test", "_1:");
			isShowDeleteView(vh, record_Photo);
		}
	}

}
