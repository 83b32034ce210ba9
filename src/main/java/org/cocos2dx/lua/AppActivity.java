/*
 * Sets up the ad SDK, the gift wall, leaderboard sign-in and analytics when the game starts, puts
 * a banner strip at the bottom of the screen, and forwards rewarded-video and gift-count events to
 * Lua. The static fields hold Lua function names that are set elsewhere. callLuaGlobal turns each
 * event into a call on the GL thread and drops any event whose name is still null. The gift-queue
 * listener and the screen receiver registered in onCreate are removed in onDestroy.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.prisario.adv.AdManager;
import com.prisario.adv.admob.BannerAdAgent;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.strategy.GiftListener;
import com.lb.library.ActivityTracker;
import com.prisario.adv.admob.BaseAd;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.List;

/**
 * The game's activity: joins the ads, the gift wall, leaderboards and analytics, and hands their
 * results to the Lua globals that the game registered through AppUtil.
 */
public class AppActivity extends Cocos2dxActivity implements RewardedVideoAdListener, GiftListener {

	/**
	 * These fields are static, so their values belong to the class rather than to one activity
	 * instance. Each name stays null until it is set, and events that arrive before then are
	 * dropped.
	 */
	static LinearLayout mBannerLayout;
	static boolean isRadioLoaded;
	static String radioLoadedFunc;
	static String watchRadioFinishFunc;
	static String watchRadioClose;
	static String AppWallFunc;
	static String appNewNum;

	private ScreenReceiver screenReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, so the tracker counts this activity and the gift wall checks for
		// updates.
		ActivityTracker.getInstance().init(getApplication());
		AppWallManager.getInstance().init(this, new AppWallConfig(this));
		super.onCreate(savedInstanceState);
		AdManager.getInstance().init(this);
		AppUtil.init(this);
		AppUtil.setNavigationBar();
		AppUtil.hideNavigationBar();
		RankGoogleServer.init(this);
		UMGameAgent.init(this);

		mBannerLayout = new LinearLayout(this);
		addContentView(mBannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// BaseAd.create may return null, in which case no banner loads; the cast assumes the agent
		// for this key is a BannerAdAgent.
		BaseAd banner = BaseAd.create(this, "ADMOB_BANNER");
		if (banner != null) {
			((BannerAdAgent) banner).setContainer(mBannerLayout);
			banner.load();
		}

		// This activity receives the rewarded-video callbacks and the gift-queue changes; both
		// registrations rely on the managers initialised above.
		AdManager.getInstance().getRewardedVideoAd(this, "ADMOB_VIDEO_REWARD").setRewardedVideoAdListener(this);
		AppWallManager.getInstance().getGiftQueue().addListener(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenReceiver();
		registerReceiver(screenReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the leaderboard sign-in request triggers login; other
		// results and request codes go to super alone.
		if (requestCode == RankGoogleServer.RC_SIGN_IN && resultCode == RESULT_OK) {
			RankGoogleServer.login();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(screenReceiver);
		// Removes this activity from the gift queue so the queue does not call back into a
		// destroyed activity.
		AppWallManager.getInstance().getGiftQueue().removeListener(this);
		super.onDestroy();
	}

	/**
	 * Calls a Lua global on the GL thread; a name not yet set is skipped.
	 */
	private void callLuaGlobal(final String name, final String value) {
		if (name == null) {
			return;
		}
		// Cocos2d-x runs Lua on its GL thread, so the call is posted there instead of being made
		// on the caller's thread.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, value);
			}
		});
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// Nothing in this class ever clears isRadioLoaded.
		isRadioLoaded = true;
		callLuaGlobal(radioLoadedFunc, "");
	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		callLuaGlobal(watchRadioFinishFunc, "");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		callLuaGlobal(watchRadioClose, "");
		AdManager.getInstance().getRewardedVideoAd(this, "ADMOB_VIDEO_REWARD");
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onGiftsChanged(List gifts) {
		// The list argument is ignored. The count comes from AppWallManager.getNum, is kept in
		// appNewNum and is passed to Lua as a string.
		appNewNum = String.valueOf(AppWallManager.getInstance().getNum());
		callLuaGlobal(AppWallFunc, appNewNum);
	}
}
