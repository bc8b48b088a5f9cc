/*
 * Receives bitmaps from the asynchronous image loader and shows them in the one ImageView given at
 * construction, as its image, its background, or its image with rounded corners. A null bitmap
 * gets a fallback instead: the failure picture for the image callbacks, and the caller's resource
 * id for the background callback.
 */
package com.garberia.medixpubhd.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.util.BitmapUtil;

public class CallbackImpl implements AsyncImageLoader.ImageCallback {
	private ImageView imageView;

	public CallbackImpl(ImageView imageView) {

		this.imageView = imageView;
	}

	/**
	 * Drawable results are ignored, so the view stays as it was.
	 */
	public void ImageLoaded(Drawable imageDrawable) {
	}

	@Override
	public void ImageLoaded(Bitmap imageBitmap) {
		if (imageBitmap != null)
			imageView.setImageBitmap(imageBitmap);
		else {
			imageView.setImageResource(R.drawable.picture_loading_fail);
		}
	}

	@Override
	public void ImageBackgroundLoaded(Bitmap imageBitmap, int default_icon) {
		if (imageBitmap != null)
			imageView.setBackgroundDrawable(new BitmapDrawable(imageBitmap));
		else
			imageView.setBackgroundResource(default_icon);
	}

	@Override
	public void CornerImageLoaded(Bitmap imageBitmap) {
		// Corners are rounded with radius argument 30 before display.
		if (imageBitmap != null)
			imageView.setImageBitmap(BitmapUtil.toRoundCorner(imageBitmap, 30));
		else {
			imageView.setImageResource(R.drawable.picture_loading_fail);
		}

	}
}
