/*
 * Loads local image files as thumbnails on a new thread and caches the resulting Drawables under
 * soft references keyed by path. A hit returns at once; a miss returns null and later calls
 * imageLoaded on the main thread.
 */
package com.garberia.medixpubhd.util.imageloader2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.garberia.medixpubhd.util.MyBitmapUtils;
import com.garberia.medixpubhd.util.MyThread;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载本地图片的缩略图：有缓存时直接返回，否则返回 null 并在加载完成后于主线程回调
 */
public class AsyncImageLoader {
	private final Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Drawable loadDrawable(final int maxNumOfPixels, final String imageUrl,
			final ImageCallback imageCallback) {
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null)
			return ref.get();
		MyThread.startNewThread(() -> {
			// maxNumOfPixels bounds the decoded size through power-of-two downsampling.
			Bitmap bitmap = MyBitmapUtils.getThumbnail(imageUrl, maxNumOfPixels);
			final Drawable drawable = bitmap == null ? null : new BitmapDrawable(bitmap);
			if (drawable != null)
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			// The path goes back with the Drawable so the caller can tell which request finished;
			// a null Drawable is passed on but not cached.
			handler.post(() -> imageCallback.imageLoaded(drawable, imageUrl));
		});
		return null;
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
