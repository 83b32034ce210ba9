/*
 * Seeds four gifts, a to d, into the database and the gift list, and sets the rate preference to
 * 1. It then checks which gift a RateDialog offers for given rateShowCount values, and that the
 * chosen gift's new count is stored.
 */
package com.prisario.adv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lb.library.ActivityTracker;
import com.lb.library.Utils;
import com.prisario.adv.R;
import com.prisario.adv.preference.AdvPreference;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.storage.GiftDbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

	Activity activity;
	List<GiftEntity> gifts;

	@Before
	public void setUp() {
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		ActivityTracker.getInstance().init(app);
		// Created before the gift wall listens, so no net load starts.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppWallManager.getInstance().init(app, new AppWallConfig(app));
		// The gifts carry only a package name; the version string v1 is used again when loading
		// them back.
		gifts = Utils.parseGifts("{\"gifts\":[{\"package\":\"a\"},{\"package\":\"b\"},{\"package\":\"c\"},{\"package\":\"d\"}]}", null, null, "v1");
		GiftDbManager.getInstance().saveGifts(gifts, false);
		AppWallManager.getInstance().getGiftList().onLoadFinished(0, gifts);
		AdvPreference.setRateShowCount(activity, 1);
	}

	String chosen(int... counts) {
		for (int i = 0; i < counts.length; i++) {
			gifts.get(i).setRateShowCount(counts[i]);
		}
		RateDialog dialog = new RateDialog(activity, null, false, false);
		// The dialog tags its gift container with the chosen gift, and that tag is how the choice
		// is read.
		return ((GiftEntity) dialog.findViewById(R.id.adv_rate_gift_container).getTag()).getPackageName();
	}

	@Test
	public void giftChoice() throws Exception {
		// d is clicked, so not offered; a (priority 0, first) goes to the end: b, c, a.
		gifts.get(3).setClicked(true);
		assertEquals("c", chosen(3, 6, 3, 0));
		// Nonzero multiples of 3, none below the one before: the first, b.
		assertEquals("b", chosen(9, 3, 6));
		// Choosing b raised its count from 3 to 4.
		assertEquals(4, gifts.get(1).getRateShowCount());
		// The database write is not finished when the call returns, so the stored row is polled
		// until it shows 4.
		assertTrue(TestSupport.waitFor(() -> ((GiftEntity) GiftDbManager.getInstance().loadGifts(activity, "v1").get(1)).getRateShowCount() == 4));
	}
}
