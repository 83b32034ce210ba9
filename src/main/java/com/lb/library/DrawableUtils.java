/*
 * Builds solid rounded-rectangle backgrounds and combines two of them into a pressed-state
 * selector.
 */
package com.lb.library;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 构造Drawable的功能
 */
public class DrawableUtils {

	/**
	 * 圆角背景选择器：按下时为pressedColor，其余为color
	 */
	public static StateListDrawable createRoundSelector(int color, int pressedColor, float radius) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[]{android.R.attr.state_pressed}, createRound(pressedColor, radius));
		// The empty state set matches every state, and StateListDrawable picks the first match, so
		// this entry must be added after the pressed one.
		selector.addState(new int[]{}, createRound(color, radius));
		return selector;
	}

	private static GradientDrawable createRound(int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		return drawable;
	}
}
