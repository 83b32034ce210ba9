/*
 * Reuses the whole banner flow and changes only the ad size, to a medium rectangle, and the
 * reported type, which create maps from INFO_BANNER_MEDIUM.
 */
package com.prisario.adv.admob;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.request.AdmobIdGroup;

public class MediumRectangleBannerAgent extends BannerAdAgent {

	public MediumRectangleBannerAgent(Context context, AdmobIdGroup group) {
		super(context, group);
	}

	@Override
	public int getType() {
		return INFO_BANNER_MEDIUM;
	}

	@Override
	protected AdSize getAdSize() {
		return AdSize.MEDIUM_RECTANGLE;
	}
	
}
