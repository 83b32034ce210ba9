/*
 * Alternates an index-0 head gift with the other gifts in index order. lastIndex remembers where
 * the rotation through non-zero indices resumes.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.List;

public class SequentialGiftSelector extends GiftSelector {
	private int lastIndex = 1;

	public SequentialGiftSelector(int interval) {
		super(interval);
	}

	@Override
	public void select(List list) {
		GiftEntity current = getCurrent();
		GiftEntity gift = ((current == null) || (current.getIndex() != 0)) ? firstIfZero(list)
				: null;

		if ((gift != null) && (GiftUtils.isDisplayable(gift))
				&& (gift.isAvailable())) {
			setCurrent(gift);
			return;
		}

		if ((current == null) || (current.getIndex() != 0)) {
			super.select(list);
		} else {
			// Example: indices 0,1,2 are shown as 0,1,0,2,0,1. When the search from lastIndex 3
			// finds nothing, it wraps to 1.
			if ((!selectFrom(this.lastIndex, list))
					&& (this.lastIndex != 1))
				selectFrom(1, list);

			if (getCurrent() != null)
				this.lastIndex = Math
						.max(1, 1 + getCurrent().getIndex());
		}
	}
}
