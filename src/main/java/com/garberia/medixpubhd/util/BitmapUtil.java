/*
 * Image helpers: a darkened copy for pressed states, a rounded-corner copy, and launchers for the
 * camera and gallery that share PHOTO_DIR and two request codes. getPicUriCallBack is meant for
 * the caller's onActivityResult and returns only gallery results. getPath turns that Uri into a
 * file path.
 */
package com.garberia.medixpubhd.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class BitmapUtil {
	/** 拍照、相册图片的保存目录 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(),
			SettingUtil.PROJECTNAME + "/photo");
	/**
	 * The calling Activity sees these codes in onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 0;
	private static final int ALBUM_REQUEST = 1;

	// 按下时的变暗效果
	public static Bitmap getDiscolorBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		// Scales red, green and blue to 70% and keeps alpha, so a channel of 200 becomes 140.
		cm.setScale(0.7f, 0.7f, 0.7f, 1f);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The opaque rounded rectangle is drawn first; SRC_IN then keeps bitmap pixels only inside
		// that shape, leaving the corners transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// 拍照，照片保存为 PHOTO_DIR/fileName
	public static void showPicFromCamera(Activity activity, String fileName) {
		// The directory must exist before the camera app writes the photo into it.
		PHOTO_DIR.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_DIR, fileName)));
		activity.startActivityForResult(intent, CAMERA_REQUEST);
	}

	public static void showPicFromPhotoAlbum(Activity activity) {
		PHOTO_DIR.mkdirs();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, ALBUM_REQUEST);
	}

	// 相册返回的图片 Uri，其它情况为 null
	public static Uri getPicUriCallBack(int requestCode, int resultCode, Intent data) {
		// Camera results and cancelled picks both give null; the camera photo is found through the
		// file passed as EXTRA_OUTPUT instead.
		if (requestCode == ALBUM_REQUEST && resultCode == Activity.RESULT_OK && data != null)
			return data.getData();
		return null;
	}

	public static String getPath(Uri uri, Activity activity) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// Content Uris are looked up in the MediaStore DATA column; with no cursor or no row the
		// Uri's own path is returned.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return uri.getPath();
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}
}
