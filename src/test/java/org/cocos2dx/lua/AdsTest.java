/*
 * Drives each ad path through AppUtil's static calls on a launched AppActivity. What reaches the
 * game is read from Cocos2dxLuaJavaBridge.CALLS, and ad opens are counted from AdRequestFactory
 * log lines. setUp resets shared state and turns DEBUG on before launching, and tearDown turns it
 * off, so the log count is valid only inside a test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.lb.library.DebugConfig;
import com.prisario.adv.AdManager;
import com.prisario.adv.admob.BaseAd;
import com.prisario.adv.request.InterstitialAdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;

import support.TestSupport;

import static org.cocos2dx.lib.Cocos2dxLuaJavaBridge.CALLS;

/** The ads, each from the game's call on a launched AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	AppActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		// AdRequestFactory logs each first open under DEBUG: the tests count the opens so.
		DebugConfig.DEBUG = true;
		// The rewarded flag starts false, and the three function names reach AppUtil before
		// launch; rewardedVideo's expected global calls use those names.
		AppActivity.isRadioLoaded = false;
		AppUtil.isRadioLoaded("f1", "f2", "f3");
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		DebugConfig.DEBUG = false;
	}

	/**
	 * Counts AdRequestFactory log lines, which are written only while DEBUG is on.
	 */
	static int opens() {
		return ShadowLog.getLogsForTag("AdRequestFactory").size();
	}

	@Test
	public void banner() throws Exception {
		assertTrue(TestSupport.waitFor(() -> AppActivity.mBannerLayout.getChildAt(0) instanceof AdView));
		AppUtil.hideBannerAdv();
		// Visibility changes are posted, so the main looper is run before checking.
		TestSupport.idle(0);
		assertEquals(View.INVISIBLE, AppActivity.mBannerLayout.getVisibility());
		AppUtil.showBannerAdv();
		TestSupport.idle(0);
		assertEquals(View.VISIBLE, AppActivity.mBannerLayout.getVisibility());
	}

	@Test
	public void featuresInterstitial() throws Exception {
		assertTrue(TestSupport.waitFor(AppUtil::InterstitialAdvisLoad));
		CALLS.clear();
		AppUtil.showInterstitialAdvRun(5);
		TestSupport.idle(1000);
		// Lua function 5 is called once with "a" and then released, and exactly one ad was opened.
		assertEquals("[function 5 a, release 5]", CALLS.toString());
		assertEquals(1, opens());
		assertTrue(TestSupport.waitFor(AppUtil::InterstitialAdvisLoad));
		AppUtil.showInterstitialAdv();
		TestSupport.idle(1000);
		assertEquals(2, opens());
		assertEquals(2, CALLS.size());
		AdManager.getInstance().setAdEnabled(false);
		// With ads disabled, the interstitial reports loaded, and the run variant still calls and
		// releases Lua function 6 without another open.
		assertTrue(AppUtil.InterstitialAdvisLoad());
		AppUtil.showInterstitialAdvRun(6);
		TestSupport.idle(0);
		assertEquals("[function 5 a, release 5, function 6 a, release 6]", CALLS.toString());
	}

	@Test
	public void enterInterstitial() throws Exception {
		int[] ran = {0};
		AppUtil.showEnterInterstitialAd(activity, () -> ran[0]++);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back does not close the enter dialog; it closes by itself once the callback has run.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertTrue(TestSupport.waitFor(() -> ran[0] == 1));
		assertFalse(dialog.isShowing());
		assertEquals(1, opens());
		AppUtil.showPrivacyPolicyDialog();
		// The privacy-policy dialog opens one more ad.
		assertTrue(TestSupport.waitFor(() -> opens() == 2));
	}

	@Test
	public void exit() throws Exception {
		// Stops System.exit, so the test sees the status and the JVM goes on.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean second = false;
		try {
			// The first back press needs two main-looper tasks to show the interstitial. Backing
			// out of it releases the ad and does not finish the activity.
			AppUtil.onKeyDownBack(1);
			shadowOf(Looper.getMainLooper()).runOneTask();
			shadowOf(Looper.getMainLooper()).runOneTask();
			InterstitialAdRequest request = (InterstitialAdRequest) ShadowDialog.getLatestDialog();
			request.onBackPressed();
			TestSupport.idle(1000);
			assertFalse(activity.isFinishing());
			Field ad = InterstitialAdRequest.class.getDeclaredField("ad");
			ad.setAccessible(true);
			assertEquals(BaseAd.STATE_RELEASED, ((BaseAd) ad.get(request)).getState());
			second = true;
			// The second back press finishes the activity and exits with status 0. checkExit turns
			// the exit into the exception caught below; the waitFor, which never succeeds, keeps
			// the looper running until then.
			AppUtil.onKeyDownBack(2);
			TestSupport.waitFor(() -> false);
			fail();
		} catch (SecurityException e) {
			assertTrue(second);
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rewardedVideo() throws Exception {
		assertTrue(TestSupport.waitFor(() -> AppUtil.isRadioLoaded("f1", "f2", "f3")));
		// Once loaded, Lua has had one global call to f1.
		assertEquals("[global f1 ]", CALLS.toString());
		AppUtil.showRewardedVideoAd();
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Showing the ad clears the loaded state. The reload then calls f2 and f3, and f1 again
		// once it is ready.
		assertFalse(AppUtil.isRadioLoaded("f1", "f2", "f3"));
		assertTrue(TestSupport.waitFor(() -> AppActivity.isRadioLoaded));
		assertEquals("[global f1 , global f2 , global f3 , global f1 ]", CALLS.toString());
	}
}
