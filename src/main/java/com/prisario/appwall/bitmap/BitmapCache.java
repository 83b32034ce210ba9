/*
 * Process-wide in-memory map from a key string to a softly referenced Bitmap. All access is
 * serialized on the class lock, and lookups drop entries whose bitmap was cleared or recycled.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存系统，下载过的图片都保存在内存中，供程序全局使用
 *
 */
public class BitmapCache {
	/**
	 * Soft references let the garbage collector reclaim bitmaps when memory runs low.
	 * DeliverBitmapTask fills this map using the disk load's fileName as the key.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null) {
			bitmap = ref.get();
			// A cleared or recycled entry is removed and null is returned, so the caller misses
			// cleanly and reloads.
			if (bitmap == null || bitmap.isRecycled()) {
				cache.remove(url);
				bitmap = null;
			}
		}
		return bitmap;
	}

	public static void putBitmap(String url, Bitmap bitmap) {
		synchronized (BitmapCache.class) {
			SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
			cache.put(url, ref);
		}
	}
}
