/*
 * Picks the first eligible gift whose index is at or after the start index. It gives up once
 * maxCount eligible gifts below that index have been passed, and it holds its first pick on screen
 * longer.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

/**
 * Considers only the first maxCount visible, available gifts with a positive index.
 */
public class CountLimitedSelector extends GiftSelector {
	private int maxCount = 3;
	private int selectedIndex;

	public CountLimitedSelector(int interval, int maxCount) {
		super(interval);
		this.maxCount = maxCount;
	}

	@Override
	protected boolean selectFrom(int from, List gifts) {
		// selectedIndex counts the eligible gifts passed before the pick. It is reset here so that
		// a failed search also reads as 0.
		this.selectedIndex = 0;
		int count = 0;
		Iterator iterator = gifts.iterator();
		while (iterator.hasNext()) {
			GiftEntity gift = (GiftEntity) iterator.next();
			if (gift.isHidden()) {
				continue;
			}
			if (gift.isExcluded()) {
				continue;
			}
			if (!gift.isAvailable()) {
				continue;
			}
			if (gift.getIndex() <= 0) {
				continue;
			}
			if (gift.getIndex() >= from) {
				this.selectedIndex = count;
				setCurrent(gift);
				return true;
			}
			count++;

			// Example: with maxCount 3, eligible indices 1,2,3,4 and from 4, three gifts are
			// passed, the loop breaks and index 4 is never reached.
			if (count >= this.maxCount) {
				break;
			}
		}
		return false;
	}

	@Override
	public int getInterval() {
		// Returns 15 seconds when the pick was the first eligible gift or nothing was found, and
		// the configured interval otherwise.
		return this.selectedIndex == 0 ? 15000 : super.getInterval();
	}
}
