/*
 * Rotation that never picks an index-0 gift through selectFrom, because the override also applies
 * when base select runs. When an available, displayable index-0 gift heads the list, it rotates
 * through the other gifts, and if none is found it keeps the current gift instead of clearing it.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.Iterator;
import java.util.List;

public class PriorityGiftSelector extends GiftSelector {
	public PriorityGiftSelector(int interval) {
		super(interval);
	}

	@Override
	public void select(List list) {
		GiftEntity first = firstIfZero(list);
		if ((first != null)
				&& (GiftUtils.isDisplayable(first))
				&& (first.isAvailable())) {
			GiftEntity current = getCurrent();
			int from = current != null ? current.getIndex() + 1 : 0;

			if ((!selectFrom(from, list)) && (from != 0))
				selectFrom(0, list);
		} else {
			super.select(list);
		}
	}

	@Override
	protected boolean selectFrom(int from, List gifts) {
		Iterator iterator = gifts.iterator();
		while (iterator.hasNext()) {
			GiftEntity gift = (GiftEntity) iterator.next();
			if ((!gift.isAvailable()) || (gift.getIndex() < from)
					|| (gift.getIndex() == 0))
				continue;
			setCurrent(gift);
			return true;
		}
		return false;
	}
}
