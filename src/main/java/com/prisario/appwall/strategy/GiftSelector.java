/*
 * Base rotation strategy. It tracks the current gift, marks it not idle and the previous one idle,
 * and advances to the next available gift by index, wrapping to the start. Subclasses override
 * select or selectFrom to pin an index-0 gift or to filter candidates.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

public class GiftSelector {
	private int interval;
	private GiftEntity current;

	public GiftSelector(int interval) {
		this.interval = interval;
	}

	public GiftEntity getCurrent() {
		return this.current;
	}

	public void setCurrent(GiftEntity gift) {
		if (this.current != null) {
			this.current.setIdle(true);
		}
		this.current = gift;
		if (this.current != null) {
			this.current.setIdle(false);
		}
	}

	public void select(List gifts) {
		// Example: with indices 1,2,5 and current 2, the pick is 5. With current 5, the search
		// from 6 fails and wraps to 1. If no gift is available, the current gift is cleared.
		int index = this.current != null ? this.current.getIndex() + 1 : 0;
		if ((!selectFrom(index, gifts))
				&& (index != 0) && (!selectFrom(0, gifts))) {
			setCurrent(null);
		}
	}

	protected boolean selectFrom(int index, List gifts) {
		Iterator iterator = gifts.iterator();
		while (iterator.hasNext()) {
			GiftEntity gift = (GiftEntity) iterator.next();
			if(!gift.isAvailable() || gift.getIndex() < index) continue;
			setCurrent(gift);
			return true;
		}
		return false;
	}

	public int getInterval() {
		// Polls every 2 seconds while nothing is selected.
		return this.current == null ? 2000 : this.interval;
	}

	protected GiftEntity firstIfZero(List gifts) {
		if (!gifts.isEmpty()) {
			GiftEntity gift = (GiftEntity) gifts.get(0);
			if (gift.getIndex() == 0)
				return gift;
		}
		return null;
	}

	public void onSelectionKept(List gifts) {
		if (this.current != null)
			this.current.setIdle(true);
	}

	public void reselect(List gifts) {
		if ((this.current == null) || (!this.current.isAvailable())) {
			select(gifts);
		}

		if (this.current != null)
			this.current.setIdle(false);
	}
}
