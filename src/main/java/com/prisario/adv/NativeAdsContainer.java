/*
 * Hosts a native ad inside a plain FrameLayout and renders only its headline text. The two
 * constructors cover creation from code and from layout inflation.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad as its headline.
 */
public class NativeAdsContainer extends FrameLayout {

	public NativeAdsContainer(Context context) {
		super(context);
	}

	public NativeAdsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the content with a TextView holding the ad's headline.
	 */
	public void setNativeAd(UnifiedNativeAd nativeAd) {
		// Clears any earlier ad's view, so repeated calls never stack headlines.
		removeAllViews();
		TextView headline = new TextView(getContext());
		headline.setText(nativeAd.getHeadline());
		addView(headline);
	}
}
