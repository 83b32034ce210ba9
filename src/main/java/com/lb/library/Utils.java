/*
 * Groups stateless static helpers used across the ad and gift wall code. Most of them swallow
 * failure and return a fallback, such as 0, false, a default or an empty list, instead of
 * throwing. loadImage ties together the bitmap memory cache, a disk cache path and a downloader.
 * parseGifts turns a gift list JSON string into GiftEntity objects for the wall.
 */
package com.lb.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapCache;
import com.prisario.appwall.bitmap.BitmapDownloader;
import com.prisario.appwall.bitmap.DiskLoader;
import com.prisario.appwall.bitmap.ImageViewLoadCallback;
import com.prisario.appwall.util.GiftUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Small shared helpers: collections, streams, sizes, views and the gift list parser.
 */
public class Utils {

	/**
	 * Removes the items that the predicate matches.
	 */
	public static void removeMatching(List list, ItemPredicate predicate) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			// Uses the iterator's remove, so the list changes during the walk without a
			// ConcurrentModificationException; the list must support remove.
			if (predicate.matches(iterator.next())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Closes quietly; null is allowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Ends the open transaction quietly. The database stays open: DatabaseHolder closes it.
	 */
	public static void endTransactionQuietly(SQLiteDatabase database) {
		if (database != null) {
			try {
				// Any failure here, such as having no transaction in progress, is ignored.
				database.endTransaction();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Size of the collection, 0 for null.
	 */
	public static int sizeOf(Collection collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * dp to px.
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Reads the whole stream as UTF-8.
	 */
	public static String readString(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int len;
		// Loops until read returns -1 at end of stream; the caller keeps ownership of in and must
		// close it.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Decodes only once at the end, so a multi-byte character split across two 2048-byte reads
		// still decodes correctly.
		return out.toString("UTF-8");
	}

	/**
	 * Parses an int, the default on failure.
	 */
	public static int parseInt(String value, int defaultValue) {
		try {
			// Null, empty or out-of-range text all fall back to the default: parseInt("12x", 7)
			// gives 7.
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Null-safe equals.
	 */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Whether the package is installed.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// NameNotFoundException for an absent package lands in the catch.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static void setBackground(TextView view, Drawable background) {
		view.setBackground(background);
	}

	/**
	 * Shows the image at url: from memory, else from the cached file, else downloaded into the
	 * cache. The url is the view's load tag, so a view re-tagged meanwhile is left alone.
	 */
	public static void loadImage(ImageView view, String url) {
		ImageViewLoadCallback callback = new ImageViewLoadCallback(view,
				view.getResources().getDrawable(R.drawable.gift_default_icon));
		callback.setLoadTag(url);
		// A memory hit is set on the view directly, which skips the callback and its tag check.
		Bitmap bitmap = BitmapCache.getBitmap(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		// The cache file path is derived from the url, so the downloader writes to the same place
		// DiskLoader later reads.
		String path = GiftUtils.cachePathFor(url);
		if (FileUtil.exists(path)) {
			DiskLoader.loadBitmap(callback, url, path);
		} else {
			BitmapDownloader.download(callback, url, path);
		}
	}

	/**
	 * Parses a gift list: {"gifts":[{"package","title","details","icon","poster","url","channel"}]}.
	 * The index is the position in the array; a relative icon or poster is resolved against
	 * imageBaseUrl; a gift of another channel is skipped. Bad JSON gives an empty list.
	 */
	public static List parseGifts(String json, String imageBaseUrl, String channel, String version) {
		List gifts = new ArrayList();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("gifts");
			// i counts every array entry, skipped ones included, so indexes can have gaps: with
			// entry A on another channel and then entry B, B gets index 1.
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String giftChannel = item.optString("channel", null);
				// A missing or empty channel means the gift is kept for every channel.
				if (giftChannel != null && giftChannel.length() > 0 && !giftChannel.equals(channel)) {
					continue;
				}
				GiftEntity gift = new GiftEntity();
				gift.setIndex(i);
				// package is required; a missing one throws, and the catch then empties the whole
				// list.
				gift.setPackageName(item.getString("package"));
				gift.setTitle(item.optString("title", null));
				gift.setDetails(item.optString("details", null));
				gift.setIcon(resolve(imageBaseUrl, item.optString("icon", null)));
				gift.setPoster(resolve(imageBaseUrl, item.optString("poster", null)));
				gift.setUrl(item.optString("url", null));
				gift.setVersion(version);
				gifts.add(gift);
			}
		} catch (Exception e) {
			// One bad entry discards the gifts already parsed, so the result is all or nothing.
			gifts.clear();
		}
		return gifts;
	}

	private static String resolve(String baseUrl, String url) {
		if (url == null || baseUrl == null) {
			return url;
		}
		// Relative paths are joined by URI rules: a base ending in img/ plus icon x.png gives that
		// base followed by x.png. An absolute icon url stays unchanged, and a malformed base
		// throws into parseGifts' catch.
		return URI.create(baseUrl).resolve(url).toString();
	}
}
