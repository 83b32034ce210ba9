/*
 * Checks the Google leaderboard calls of RankGoogleServer, the Umeng analytics calls, the language
 * code, the screen on/off receiver and the re-hiding of the navigation bar on a launched
 * AppActivity. Results that go back to the game are read from Cocos2dxLuaJavaBridge.CALLS through
 * assertCalls, which also clears them so that each check sees only new calls. setUp resets shared
 * state, launches the activity and runs its posted work first.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	private AppActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		TestSupport.idle(0);
	}

	/**
	 * Runs pending main-thread work, compares the whole list in order, and then clears it.
	 */
	private static void assertCalls(String... calls) {
		TestSupport.idle(0);
		assertEquals(Arrays.asList(calls), Cocos2dxLuaJavaBridge.CALLS);
		Cocos2dxLuaJavaBridge.clearCalls();
	}

	@Test
	public void leaderboardsReachLua() {
		assertFalse(RankGoogleServer.mGoogleApiClient.isConnected());
		RankGoogleServer.login();
		assertTrue(RankGoogleServer.mGoogleApiClient.isConnected());
		// After 40 and then 75 are committed, the top query gives 75 and the own-score query gives
		// rank 1 with 75, each sent to the callback id and then released. getAllPlayerScore sends
		// nothing.
		RankGoogleServer.commit("gs1", 40, false);
		RankGoogleServer.commit("gs1", 75, false);
		RankGoogleServer.getTopsPlayerScore("gs1", 7);
		assertCalls("function 7 gs1|75", "release 7");
		RankGoogleServer.getMyScore("gs1", 8);
		assertCalls("function 8 gs1|1|75", "release 8");
		RankGoogleServer.getAllPlayerScore("gs1", 9);
		assertCalls();

		ShadowActivity shadow = shadowOf(activity);
		RankGoogleServer.showLeaderboards("gs1");
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals("gs1", started.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
		RankGoogleServer.getAllLeaderboards();
		assertEquals(Leaderboards.ACTION_SHOW_ALL_LEADERBOARDS, shadow.getNextStartedActivityForResult().intent.getAction());

		RankGoogleServer.disconnect();
		assertFalse(RankGoogleServer.mGoogleApiClient.isConnected());
		// A cancelled sign-in leaves the client disconnected; an OK result connects it.
		activity.onActivityResult(RankGoogleServer.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
		assertFalse(RankGoogleServer.mGoogleApiClient.isConnected());
		activity.onActivityResult(RankGoogleServer.RC_SIGN_IN, Activity.RESULT_OK, null);
		assertTrue(RankGoogleServer.mGoogleApiClient.isConnected());
	}

	@Test
	public void commitDropsScoresAndReconnectsOnlyWhenAsked() {
		// not connected: the score query does nothing (Play services would throw)
		RankGoogleServer.getMyScore("gs2", 2);
		// Without the flag, a commit while disconnected does not connect; with it, the client
		// connects.
		RankGoogleServer.commit("gs2", 10, false);
		assertFalse(RankGoogleServer.mGoogleApiClient.isConnected());
		RankGoogleServer.commit("gs2", 20, true);
		assertTrue(RankGoogleServer.mGoogleApiClient.isConnected());
		RankGoogleServer.commit("gs2", 0, false);
		// Zero and negative scores are not kept.
		RankGoogleServer.commit("gs2", -5, false);
		// nothing was kept: an empty buffer and no player score call no Lua
		RankGoogleServer.getTopsPlayerScore("gs2", 3);
		RankGoogleServer.getMyScore("gs2", 4);
		assertCalls();
		RankGoogleServer.commit("gs2", 1, false);
		RankGoogleServer.getTopsPlayerScore("gs2", 5);
		// Only the 1 is reported, so none of the earlier commits was buffered.
		assertCalls("function 5 gs2|1", "release 5");
	}

	@Test
	public void screensConnectWhenDisconnected() {
		RankGoogleServer.showLeaderboards("gs3");
		assertTrue(RankGoogleServer.mGoogleApiClient.isConnected());
		RankGoogleServer.disconnect();
		RankGoogleServer.getAllLeaderboards();
		assertTrue(RankGoogleServer.mGoogleApiClient.isConnected());
		// When a screen has to connect first, it connects without starting the activity.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void analyticsReachUmeng() {
		// in debug mode the SDK logs an error for a call made before init
		MobclickAgent.setDebugMode(true);
		AppUtil.umengCommitLevelStart("level1");
		AppUtil.umengCommitLevelFinish("level1");
		AppUtil.umengCommitLevelStart("level2");
		AppUtil.umengCommitLevelFail("level2");
		AppUtil.umengCommitEvent("share", "facebook");
		MobclickAgent.setDebugMode(false);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			// Only error lines that mention the network are allowed.
			assertTrue(item.msg, item.type != Log.ERROR || item.msg.contains("network"));
		}
	}

	@Test
	public void curLanguage() {
		Locale saved = Locale.getDefault();
		try {
			// Simplified Chinese maps to 1, traditional Chinese to 3, and any other locale to 2.
			Object[][] cases = {{Locale.SIMPLIFIED_CHINESE, 1}, {Locale.TRADITIONAL_CHINESE, 3},
					{Locale.US, 2}, {Locale.FRANCE, 2}};
			for (Object[] c : cases) {
				Locale.setDefault((Locale) c[0]);
				assertEquals(c[0].toString(), c[1], AppUtil.getCurLanguage());
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void screenReceiverFollowsBroadcasts() {
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestSupport.idle(0);
		assertFalse(ScreenReceiver.wasScreenOn);
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		TestSupport.idle(0);
		assertTrue(ScreenReceiver.wasScreenOn);
	}

	@Test
	public void navigationBarIsHiddenAgain() {
		View decor = activity.getWindow().getDecorView();
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		decor.setSystemUiVisibility(0);
		AppUtil.hideNavigationBar();
		// Only the four hiding flags are compared; other bits may be set.
		assertEquals(flags, decor.getSystemUiVisibility() & flags);
		// the bars come back: hidden again 3 s later
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		// Showing the bars schedules a re-hide: nothing changes at 2900 ms, and the flags are back
		// by 3100 ms.
		TestSupport.idle(2900);
		assertEquals(0, decor.getSystemUiVisibility());
		TestSupport.idle(200);
		assertEquals(flags, decor.getSystemUiVisibility() & flags);
	}
}
