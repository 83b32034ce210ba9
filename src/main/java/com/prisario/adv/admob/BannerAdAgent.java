/*
 * Shows a banner AdView inside a caller-supplied ViewGroup. Each loadAd call builds a fresh AdView
 * for the next pending id. A successful load displays the view at once if a container is already
 * set; otherwise a later show() call does it. A final failure or a release tears down both the
 * view and the container's children.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.DebugConfig;

public class BannerAdAgent extends BaseAd {

	private AdView adView;
	private ViewGroup container;

	protected BannerAdAgent(Context context, AdmobIdGroup group) {
		super(context, group);
	}
	
	public void setContainer(ViewGroup container) {
		this.container = container;
	}
	
	@Override
	protected void notifyLoaded(boolean succeed) {
		super.notifyLoaded(succeed);
		// super.notifyLoaded runs first so the state is already LOADED when show checks it.
		if(succeed) {
			if(container != null) {
				show();
			}
		} else {
			if (container != null) {
				container.removeAllViews();
				container = null;
			}
			if (adView != null) {
				adView.setAdListener(null);
				adView.destroy();
				adView = null;
			}
		}
	}

	@Override
	public int getType() {
		return INFO_BANNER;
	}

	@Override
	protected void loadAd() {
		if (!pendingIds.isEmpty()) {
			String id = (String) pendingIds.remove(0);
			// The view of a failed attempt is destroyed before the next one is built.
			if (adView != null) {
				adView.setAdListener(null);
				adView.destroy();
			}
			adView = new AdView(getContext());
			adView.setAdSize(getAdSize());
			adView.setAdUnitId(id);
			adView.setAdListener(listener);
			adView.loadAd(AdRequestFactory.createAdRequest());
			if (DebugConfig.DEBUG) {
				Log.v("BannerAdAgent", "loadAdByOrder:" + toString());
			}
		}
	}

	@Override
	protected void destroyAd() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
		if (adView != null) {
			adView.setAdListener(null);
			adView.destroy();
			adView = null;
		}
	}

	@Override
	protected boolean displayAd() {
		// A view that already has a parent counts as displayed, so it is not added again and the
		// state is left as it is.
		if (container == null || adView == null || adView.getParent() != null) {
			return false;
		}
		container.removeAllViews();
		// Old children are cleared so the container holds only this banner, at full width and its
		// own height.
		container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return true;
	}
	
	protected AdSize getAdSize() {
		return AdSize.SMART_BANNER;
	}

}
