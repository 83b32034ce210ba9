/*
 * Derives pixel sizes from the current display width; for example, 0.8 of 1080 gives 864.
 */
package com.lb.library;

import android.content.Context;

/**
 * 屏幕尺寸相关的功能
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度乘以给定比例
	 */
	public static int getWidthByPercent(Context context, float percent) {
		return (int) (context.getResources().getDisplayMetrics().widthPixels * percent);
	}
}
