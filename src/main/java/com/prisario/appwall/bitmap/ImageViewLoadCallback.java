/*
 * Binds one weakly held ImageView to a load. setLoadTag stamps the view with the key it now wants.
 * The tag-matching methods apply a bitmap or the default drawable only when that stamp still
 * equals their key, so a view rebound to another key ignores the old result.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prisario.adv.R;
import com.lb.library.Utils;

import java.lang.ref.WeakReference;

/**
 * 下载或者读取结果的回调,用于显示到UI界面
 */
public class ImageViewLoadCallback implements LoadCallback {
	/**
	 * Weak, so a pending load does not keep a discarded view alive; each method does nothing once
	 * the view has been collected.
	 */
	private WeakReference<ImageView> viewRef;
	private Drawable defaultDrawable;

	public ImageViewLoadCallback(ImageView view, Drawable defaultDrawable) {
		viewRef = new WeakReference<ImageView>(view);
		this.defaultDrawable = defaultDrawable;
	}

	public void setLoadTag(String loadTag) {
		ImageView view = viewRef.get();
		if (view != null) {
			view.setTag(R.id.appwall_load_tag_id, loadTag);
		}
	}

	public void applyBitmapIfTagMatches(String loadTag, Bitmap bitmap) {
		ImageView view = viewRef.get();
		if (view != null) {
			Object currTag = view.getTag(R.id.appwall_load_tag_id);
			if (Utils.equals(loadTag, currTag)) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	public void showDefaultIfTagMatches(String loadTag) {
		ImageView view = viewRef.get();
		if (view != null) {
			Object currTag = view.getTag(R.id.appwall_load_tag_id);
			if (Utils.equals(loadTag, currTag)) {
				view.setImageDrawable(defaultDrawable);
				view.setTag(null);
			}
		}
	}

	public void showDefault(String loadTag) {
		ImageView view = viewRef.get();
		if (view != null) {
			view.setImageDrawable(defaultDrawable);
		}
	}
}
