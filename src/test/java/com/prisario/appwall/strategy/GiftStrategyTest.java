/*
 * Checks GiftQueue's ordering and listener calls, the selector strategies built by
 * GiftQueue.createSelector, and ScheduledTask's timing. The timing is driven by TestSupport.idle,
 * which advances the main looper's clock. The selector tests call select repeatedly on one shared
 * list and read getCurrent and getInterval after each call, so each expected string is the
 * sequence of chosen indices.
 */
package com.prisario.appwall.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.prisario.appwall.GiftEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GiftStrategyTest {

	/**
	 * The cached-icon flag matters: the queue and the selectors pass over gifts whose icon is not
	 * cached.
	 */
	private static GiftEntity gift(String pkg, int index, boolean iconCached) {
		GiftEntity g = new GiftEntity();
		g.setPackageName(pkg);
		g.setIndex(index);
		g.setIconCached(iconCached);
		return g;
	}

	/**
	 * Joins the gift indices without separators, so the indices 1, 2, 3, 3 become "1233".
	 */
	private static String indices(List gifts) {
		StringBuilder s = new StringBuilder();
		for (Object g : gifts) {
			s.append(((GiftEntity) g).getIndex());
		}
		return s.toString();
	}

	@Test
	public void queueKeepsIndexOrderAndNotifies() {
		GiftQueue queue = new GiftQueue();
		List<String> seen = new ArrayList<String>();
		// Each notification records the whole list after the change.
		GiftListener listener = gifts -> seen.add(indices(gifts));
		queue.addListener(listener);
		queue.addGift(gift("a", 3, true));
		queue.addGift(gift("b", 1, true));
		queue.addGift(gift("c", 3, true));
		queue.addGift(gift("d", 2, true));
		queue.addGift(gift("b", 5, true));
		// Traced: a3 gives "3", b1 goes in front ("13"), c3 goes after the equal a3 ("133"), and
		// d2 goes between them ("1233"). The second "b" has a known package and is ignored without
		// a notification, so c is still last.
		assertEquals("[3, 13, 133, 1233]", seen.toString());
		assertEquals("c", ((GiftEntity) queue.getGifts().get(3)).getPackageName());
		List all = new ArrayList();
		all.add(gift("e", 4, true));
		all.add(gift("f", 0, false));
		all.add(gift("g", 2, true));
		// setGifts keeps the given order and drops f, whose icon is not cached, so the listener
		// sees "42".
		queue.setGifts(all);
		queue.removeListener(listener);
		// After removal the listener gets no call. h at index 0 still goes in front of the
		// unsorted 4 and 2.
		queue.addGift(gift("h", 0, true));
		assertEquals("[3, 13, 133, 1233, 42]", seen.toString());
		assertEquals("042", indices(queue.getGifts()));
	}

	/**
	 * Calls select n times on the same list and appends the index chosen each time.
	 */
	private static String picks(GiftSelector selector, List gifts, int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			selector.select(gifts);
			s.append(selector.getCurrent().getIndex());
		}
		return s.toString();
	}

	@Test
	public void eachStrategySelectsAsItsClassSays() {
		List gifts = new ArrayList();
		for (int i = 0; i < 5; i++) {
			gifts.add(gift("p" + i, i, true));
		}
		// Excluded, so never available nor counted.
		((GiftEntity) gifts.get(2)).setExcluded(true);
		// Indices 0, 1, 3 and 4 are available. Type 0 cycles them in order and wraps; type 1
		// returns to 0 between each of the others; type 2 stays on the first gift; type 3 cycles
		// while skipping 0.
		assertEquals("01340", picks(GiftQueue.createSelector(0, 4, 1000), gifts, 5));
		assertEquals("01030401", picks(GiftQueue.createSelector(1, 4, 1000), gifts, 8));
		assertEquals("000", picks(GiftQueue.createSelector(2, 4, 1000), gifts, 3));
		assertEquals("1341", picks(GiftQueue.createSelector(3, 4, 1000), gifts, 4));
		assertEquals("0130", picks(GiftQueue.createSelector(4, 4, 1000), gifts, 4));
		GiftSelector counted = GiftQueue.createSelector(5, 2, 1000);
		assertEquals("13", picks(counted, gifts, 2));
		assertEquals(1000, counted.getInterval());
		assertEquals("1", picks(counted, gifts, 1));
		// The third pick of the type-5 selector, built with 2 and 1000, changes its interval from
		// the 1000 given to 15000.
		assertEquals(15000, counted.getInterval());
		// An installed gift is no longer available: passed over, and not counted.
		((GiftEntity) gifts.get(3)).setInstalled(true);
		assertEquals("4", picks(counted, gifts, 1));
		((GiftEntity) gifts.get(3)).setInstalled(false);

		// Once the index-0 gift is installed, first-gift falls back to rotation.
		GiftSelector first = GiftQueue.createSelector(2, 4, 1000);
		assertEquals("0", picks(first, gifts, 1));
		((GiftEntity) gifts.get(0)).setInstalled(true);
		// With index 0 installed, the first-gift selector yields 1, 3 and 4 in turn.
		assertEquals("134", picks(first, gifts, 3));
		// Nothing available: the base selector clears the gift and polls after 2000 ms.
		for (Object g : gifts) {
			((GiftEntity) g).setIconCached(false);
		}
		first.select(gifts);
		assertNull(first.getCurrent());
		assertEquals(2000, first.getInterval());
	}

	@Test
	public void scheduledTaskRunsPausesAndResumes() {
		int[] runs = {0};
		// The runnable counts ticks, and the period is 1000 ms.
		ScheduledTask task = new ScheduledTask(() -> runs[0]++, 1000);
		task.resume();
		TestSupport.idle(999);
		assertEquals(0, runs[0]);
		// Ticks fall at 1000, 2000 and 3000 ms after resume, so there are 3 by 3000 ms.
		TestSupport.idle(2001);
		assertEquals(3, runs[0]);
		// Paused 300 ms after a tick: resume waits those 300 ms (the time since the tick).
		TestSupport.idle(300);
		task.pause();
		TestSupport.idle(5000);
		assertEquals(3, runs[0]);
		task.resume();
		TestSupport.idle(299);
		assertEquals(3, runs[0]);
		TestSupport.idle(1);
		assertEquals(4, runs[0]);
		// A new period while running restarts the wait.
		TestSupport.idle(600);
		task.setPeriod(500);
		TestSupport.idle(1000);
		// The period is set 600 ms after a tick. The wait restarts, so ticks fall 500 and 1000 ms
		// later and the count goes from 4 to 6.
		assertEquals(6, runs[0]);
		// Disabled 400 ms after a tick: no ticks, and a new period waits for the resume, where
		// the stored 400 ms, over the new period, gives way to a full period.
		TestSupport.idle(400);
		task.setEnabled(false);
		task.setPeriod(200);
		TestSupport.idle(3000);
		assertEquals(6, runs[0]);
		task.setEnabled(true);
		TestSupport.idle(100);
		// A second enable while already enabled does not restart the wait. The single tick lands
		// 200 ms after the first enable; a restart would have pushed it to 300 ms.
		task.setEnabled(true);
		TestSupport.idle(100);
		assertEquals(7, runs[0]);
	}
}
