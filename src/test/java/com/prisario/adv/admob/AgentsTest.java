/*
 * Drives the ad agents, the shared AdLoadQueue and the cached-ad manager, with TestSupport.idle
 * advancing time. OK is an id that loads in these runs; every other id in a group fails, and the
 * agent then moves on to its next pending id. The recorder listener appends each callback to
 * heard, so the assertions compare the whole sequence of callbacks.
 */
package com.prisario.adv.admob;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lb.library.ActivityTracker;
import com.prisario.adv.AdManager;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.FeaturesInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.TestSupport;

/** The agents, the load queue and the ad cache as library calls. */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

	static final String OK = "ca-app-pub-1/2";
	Activity activity;
	List heard = new ArrayList();

	@Before
	public void setUp() {
		TestSupport.reset();
		// The load queue is static, so it is emptied before each test.
		AdLoadQueue.queue.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityTracker.getInstance().init(activity.getApplication());
	}

	static AdmobIdGroup group(int type, String... ids) {
		return new AdmobIdGroup("g", type, Arrays.asList(ids));
	}

	AdStateListener recorder() {
		return new AdStateListener() {
			public void onAdLoaded(boolean success) {
				heard.add("loaded " + success);
			}

			public void onAdUsed() {
				heard.add("used");
			}

			public void onAdOpened() {
				heard.add("opened");
			}

			public void onAdClosed() {
				heard.add("closed");
			}

			public void onAdShown(boolean success) {
			}
		};
	}

	@Test
	public void failedIdFallsThroughSpacedByInterval() {
		BaseAd ad = new InterstitialAdAgent(activity, group(2, "bad", OK));
		// Recording a load at the current time makes the first attempt wait one full interval.
		AdLoadQueue.lastLoadTime = SystemClock.elapsedRealtime();
		ad.load();
		// A second load call while the agent is queued adds nothing, so the queue holds one entry.
		ad.load();
		assertEquals(1, AdLoadQueue.queue.size());
		// Trace: at 500 ms the bad id is tried and dropped, leaving 1 pending; at 1000 ms OK
		// loads. One millisecond before each of these points, the step has not happened yet.
		TestSupport.idle(499);
		assertEquals(2, ad.pendingIds.size());
		TestSupport.idle(1);
		assertEquals(1, ad.pendingIds.size());
		TestSupport.idle(499);
		assertEquals(BaseAd.STATE_LOADING, ad.getState());
		TestSupport.idle(1);
		assertEquals(BaseAd.STATE_LOADED, ad.getState());
	}

	@Test
	public void statesMoveForwardAndLateListenerHearsState() {
		BaseAd ad = new InterstitialAdAgent(activity, group(2, OK));
		ad.load();
		TestSupport.idle(1000);
		// A listener added after loading hears "loaded true" at once; the later
		// notifyLoaded(false) adds nothing, since states only move forward.
		ad.addListener(recorder());
		ad.notifyLoaded(false);
		ad.show();
		// The repeated show adds no second "used". The later notifyOpened adds no second "opened"
		// either.
		ad.show();
		TestSupport.idle(0);
		ad.notifyOpened();
		assertEquals("[loaded true, used, opened, closed]", heard.toString());
		assertEquals(BaseAd.STATE_RELEASED, ad.getState());
		ad.addListener(recorder());
		// A released ad tells a new listener nothing.
		assertEquals(4, heard.size());

		BaseAd queued = new InterstitialAdAgent(activity, group(2, OK));
		queued.load();
		// Released before its turn, the agent never tries its id, so one id stays pending.
		queued.release();
		TestSupport.idle(1000);
		assertEquals(1, queued.pendingIds.size());
	}

	@Test
	public void groupWhoseIdsAllFailEndsTheRequestOnce() {
		BaseAd ad = new InterstitialAdAgent(activity, group(2, "x", "y"));
		FeaturesInterstitialAd request = new FeaturesInterstitialAd(activity);
		request.setCloseCallback(() -> heard.add("end"));
		ad.load();
		request.setAd(ad);
		// The request counts as showing while the agent is still loading.
		assertTrue(request.isShowing());
		TestSupport.idle(1500);
		request.onAdClosed();
		assertEquals(BaseAd.STATE_FAILED, ad.getState());
		assertFalse(request.isShowing());
		// The close callback fires only once, even though both the failure and the later
		// onAdClosed end the request.
		assertEquals("[end]", heard.toString());
	}

	@Test
	public void agentsShowInTheirContainers() {
		BannerAdAgent rect = new MediumRectangleBannerAgent(activity, group(3, OK));
		LinearLayout box = new LinearLayout(activity);
		rect.setContainer(box);
		rect.load();
		NativeAdAgent nat = new NativeAdAgent(activity, group(4, OK));
		NativeAdsContainer container = new NativeAdsContainer(activity);
		nat.setContainer(container);
		nat.load();
		BannerAdAgent failing = new BannerAdAgent(activity, group(1, "bad"));
		LinearLayout old = new LinearLayout(activity);
		old.addView(new TextView(activity));
		failing.setContainer(old);
		failing.load();
		TestSupport.idle(1500);
		// The failing banner still clears the container's old view.
		assertEquals(0, old.getChildCount());
		assertTrue(box.getChildAt(0) instanceof AdView);
		assertEquals(BaseAd.STATE_USED, rect.getState());
		// The native container's first child shows the ad's headline.
		assertEquals(nat.nativeAd.getHeadline(), ((TextView) container.getChildAt(0)).getText().toString());
	}

	@Test
	public void cacheRules() {
		com.prisario.adv.cache.AdManager cache = new com.prisario.adv.cache.AdManager(activity);
		String key = "ADMOB_INTERSTITIAL_MAIN";
		assertEquals(BaseAd.NO_ADS, cache.getAdStatus(key));
		cache.preloadAd(key);
		BaseAd first = (BaseAd) AdLoadQueue.queue.get(0);
		assertEquals(BaseAd.STATE_LOADING, cache.getAdStatus(key));
		// unCached: a pending ad is not returned and no replacement is loaded.
		assertNull(cache.loadAd(key, true, true));
		cache.preloadAd(key);
		// A second preload while the first ad is still loading queues nothing.
		assertEquals(1, AdLoadQueue.queue.size());
		// A released (or failed) ad reads as absent and preload replaces it.
		first.release();
		assertEquals(BaseAd.NO_ADS, cache.getAdStatus(key));
		cache.preloadAd(key);
		TestSupport.idle(1000);
		assertEquals(BaseAd.STATE_LOADED, cache.getAdStatus(key));
		assertEquals(BaseAd.STATE_LOADED, cache.loadAd(key, true, false).getState());
		assertEquals(BaseAd.NO_ADS, cache.getAdStatus(key));
		// Without unCached a new ad is made, and cacheNext caches another, taken even while loading.
		BaseAd made = cache.loadAd(key, false, true);
		assertSame(made, AdLoadQueue.queue.get(0));
		assertSame(AdLoadQueue.queue.get(1), cache.loadAd(key, false, false));
		// This is the other AdManager, the global switch; once it is off, loadAd returns null.
		AdManager.getInstance().setAdEnabled(false);
		assertNull(cache.loadAd(key, false, true));
	}
}
