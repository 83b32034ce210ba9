/*
 * Rotation that skips hidden, excluded and unavailable gifts. Unless maxDistance is -1, it also
 * skips any gift whose index is not below maxDistance.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

public class LimitedDistanceSelector extends GiftSelector {
	private int maxDistance = -1;

	public LimitedDistanceSelector(int interval, int maxDistance) {
		super(interval);
		this.maxDistance = maxDistance;
	}

	@Override
	protected boolean selectFrom(int from, List list) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			GiftEntity gift = (GiftEntity) iterator.next();
			if (!gift.isAvailable())
				continue;

			if (gift.getIndex() < from)
				continue;

			if (gift.isHidden() || gift.isExcluded())
				continue;

			int curDis = gift.getIndex();
			// Example: with maxDistance 3, only indices below 3 can be picked.
			boolean inDis = (maxDistance == -1) || (curDis < maxDistance);
			if (!inDis)
				continue;

			setCurrent(gift);

			return true;
		}

		return false;
	}
}
