/*
 * Loads bitmaps from URLs or resources and caches them under soft references keyed by URL or by
 * "res:" plus the resource id. A cache hit is returned at once. A miss returns null, loads on a
 * new thread, caches a non-null result and posts the callback to the main looper so it may touch
 * views.
 */
package com.garberia.medixpubhd.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.garberia.medixpubhd.util.HttpUtil;
import com.garberia.medixpubhd.util.MyThread;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * 异步加载图片：有缓存时直接返回，否则返回 null 并在加载完成后于主线程回调
 */
public class AsyncImageLoader {
	/**
	 * A concurrent map because loader threads write while the main thread reads; soft references
	 * let the collector free bitmaps under memory pressure, after which the next call loads again.
	 */
	private final Map<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		return load(imageUrl, () -> HttpUtil.getHttpBitmap(imageUrl), imageCallback::ImageLoaded);
	}

	public Bitmap loadBitmapBackground(final String imageUrl, final ImageCallback imageCallback,
			final int defaultIcon) {
		return load(imageUrl, () -> HttpUtil.getHttpBitmap(imageUrl),
				bitmap -> imageCallback.ImageBackgroundLoaded(bitmap, defaultIcon));
	}

	public Bitmap loadBitmapBackgroundByRes(final Context context, final int resId,
			final ImageCallback imageCallback) {
		// The prefix keeps resource keys apart from URL keys.
		return load("res:" + resId, () -> BitmapFactory.decodeResource(context.getResources(), resId),
				bitmap -> imageCallback.ImageBackgroundLoaded(bitmap, resId));
	}

	private Bitmap load(final String key, final Supplier<Bitmap> source, final Consumer<Bitmap> callback) {
		SoftReference<Bitmap> ref = imageCache.get(key);
		if (ref != null && ref.get() != null)
			return ref.get();
		MyThread.startNewThread(() -> {
			final Bitmap bitmap = source.get();
			// A null result is not cached, so the next call retries; the callback still receives
			// null.
			if (bitmap != null)
				imageCache.put(key, new SoftReference<Bitmap>(bitmap));
			handler.post(() -> callback.accept(bitmap));
		});
		return null;
	}

	public interface ImageCallback {
		void ImageLoaded(Bitmap imageBitmap);

		void ImageBackgroundLoaded(Bitmap imageBitmap, int default_icon);

		void CornerImageLoaded(Bitmap imageBitmap);
	}
}
