/*
 * Launches AppActivity and checks that start-up links AppUtil, the banner layout, the Google API
 * client, the gift queue, ActivityTracker and a screen-off receiver. A second test destroys one
 * activity and launches another, then checks that a change to the gift queue reaches Lua only
 * once.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prisario.appwall.AppWallManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppActivityLaunchTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void launchJoinsEveryPart() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		// Runs the work posted during launch before checking.
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(activity, AppUtil.activity);
		assertNotNull(AppUtil.handler);
		assertTrue(AppActivity.mBannerLayout.isAttachedToWindow());
		assertNotNull(RankGoogleServer.mGoogleApiClient);
		assertNotNull(AppWallManager.getInstance().getGiftQueue());
		assertEquals(activity.getApplication(), com.lb.library.ActivityTracker.getInstance().getApplication());
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}

	@Test
	public void relaunchLeavesOneGiftQueueListener() {
		// The wall-count callback is registered before either activity exists.
		AppUtil.getAppWallNum("onWallNum");
		Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Cocos2dxLuaJavaBridge.clearCalls();
		AppWallManager.getInstance().getGiftQueue().setGifts(new ArrayList());
		shadowOf(Looper.getMainLooper()).idle();
		// One call after the reset proves that only one queue listener remains; a listener left by
		// the destroyed activity would add a second entry.
		assertEquals(Arrays.asList("global onWallNum 0"), Cocos2dxLuaJavaBridge.CALLS);
	}
}
