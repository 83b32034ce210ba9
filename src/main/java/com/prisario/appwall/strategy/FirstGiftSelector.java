/*
 * Keeps an index-0 gift on screen. A displayable index-0 current gift is left as it is. Otherwise
 * an available, displayable index-0 head of the list is pinned, and if there is none the base
 * rotation runs.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class FirstGiftSelector extends GiftSelector {
	public FirstGiftSelector(int interval) {
		super(interval);
	}

	@Override
	public void select(List gifts) {
		GiftEntity gift = getCurrent();
		if ((gift != null) && (gift.getIndex() == 0)
				&& (GiftUtils.isDisplayable(gift))) {
			return;
		}

		gift = firstIfZero(gifts);
		if (gift != null
				&& (GiftUtils.isDisplayable(gift))
				&& (gift.isAvailable())) {
			setCurrent(gift);
		} else
			super.select(gifts);
	}
}
