/*
 * Decodes an image file downscaled by a power of two so its pixel count stays within a limit,
 * reading only the bounds first.
 */
package com.garberia.medixpubhd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MyBitmapUtils {
	private static final int DEFAULT_MAX_PIXELS = 1280 * 800;

	public static Bitmap getThumbnail(String path) {
		return getThumbnail(path, DEFAULT_MAX_PIXELS);
	}

	// 按 2 的幂缩小，使像素数不超过 maxPixels
	public static Bitmap getThumbnail(String path, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// A 4000x3000 image against 1280x800 tries 1, 2, 4: 2000x1500 is still too big, 1000x750
		// fits, so the sample size is 4.
		while ((long) (opts.outWidth / sampleSize) * (opts.outHeight / sampleSize) > maxPixels)
			sampleSize *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}
}
