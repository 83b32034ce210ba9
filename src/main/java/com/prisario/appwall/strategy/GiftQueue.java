/*
 * Holds the gifts that a selector rotates through and notifies registered listeners after each
 * change. Gifts added one at a time are kept in index order. createSelector maps a
 * display-strategy number to a selector: 1 sequential, 2 first, 3 priority, 4 limited distance, 5
 * count limited, and any other number the base rotation.
 */
package com.prisario.appwall.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GiftQueue {
	private final List gifts = new LinkedList();
	private final List listeners = new ArrayList();

	public static GiftSelector createSelector(int giftCardDisplayStrategy, int maxDistance,
			int interval) {
		if (giftCardDisplayStrategy == 3)
			return new PriorityGiftSelector(interval);
		if (giftCardDisplayStrategy == 2)
			return new FirstGiftSelector(interval);
		if (giftCardDisplayStrategy == 1)
			return new SequentialGiftSelector(interval);
		if (giftCardDisplayStrategy == 4)
			return new LimitedDistanceSelector(interval, maxDistance);
		if (giftCardDisplayStrategy == 5) {
			// For this strategy the maxDistance argument is used as maxCount.
			return new CountLimitedSelector(interval, maxDistance);
		}
		return new GiftSelector(interval);
	}

	private void notifyListeners() {
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			GiftListener listener = (GiftListener) iterator.next();
			// Listeners receive the internal list itself, not a copy.
			if (listener != null)
				listener.onGiftsChanged(this.gifts);
		}
	}

	public List getGifts() {
		return this.gifts;
	}

	public void addGift(GiftEntity gift) {
		if (this.gifts.contains(gift)) {
			return;
		}

		// New gifts start idle; a selector marks its current gift as not idle.
		gift.setIdle(true);

		int index = -1;
		for (int i = 0; i < this.gifts.size(); i++) {
			GiftEntity loopGift = (GiftEntity) this.gifts.get(i);
			// The gift goes in before the first gift with a larger index, so equal indices keep
			// their arrival order. For example, adding 3 to indices 1,3,3,5 gives 1,3,3,3,5.
			if (gift.getIndex() >= loopGift.getIndex()) {
				continue;
			}

			index = i;
			break;
		}
		if (index != -1)
			this.gifts.add(index, gift);
		else {
			this.gifts.add(gift);
		}
		notifyListeners();
	}

	public void addListener(GiftListener listener) {
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	public void setGifts(List newItems) {
		this.gifts.clear();
		// Unlike addGift, this neither sorts nor skips duplicates, but it drops unavailable gifts.
		Iterator iterator = newItems.iterator();
		while (iterator.hasNext()) {
			GiftEntity giftEntity = (GiftEntity) iterator.next();
			if (!giftEntity.isAvailable())
				continue;
			giftEntity.setIdle(true);
			this.gifts.add(giftEntity);
		}
		notifyListeners();
	}

	public void removeListener(GiftListener listener) {
		this.listeners.remove(listener);
	}
}
