// Stand-in for the Google Mobile Ads SDK: AdSize, the size of a banner.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
	public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");

	/**
	 * Only a name is kept here, while the SDK's AdSize also carries a width and height.
	 */
	private final String name;

	private AdSize(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
