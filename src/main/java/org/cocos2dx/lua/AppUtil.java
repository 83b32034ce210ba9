/*
 * Bridges the Lua game layer to Android ads, an app wall, system bars and analytics. init must run
 * first: it stores the activity and builds the Handler that many methods post numbered messages
 * to, so the work runs on that handler's thread. Ad close callbacks lead back into the handler:
 * the exit ad's callback posts 303 to quit, and the 212 ad's callback posts 213 to call Lua.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.prisario.adv.AdManager;
import com.prisario.adv.request.EnterInterstitialAd;
import com.prisario.adv.request.ExitInterstitialAd;
import com.prisario.adv.request.FeaturesInterstitialAd;
import com.prisario.appwall.AppWallManager;
import com.lb.library.AndroidUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.Locale;

public class AppUtil {

	static AppActivity activity;

	static Handler handler;
	static final int showExitAd = 6;
	static final int showAdDialog = 7;
	static int exitFuncId = -1;
	/**
	 * Lua function id set by showInterstitialAdvRun and used by message 213; it holds one id at a
	 * time, so a later call replaces an earlier one.
	 */
	static int funcTemp = -1;
	/**
	 * Runs when the exit interstitial closes; message 303 ends the activity and then the process.
	 */
	static Runnable exitRun = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(303);
		}
	};
	/**
	 * Runs when the features interstitial queued by 212 closes; message 213 then calls the stored
	 * Lua function.
	 */
	static Runnable advRun = new Runnable() {
	    @Override
	    public void run() {
	        handler.sendEmptyMessage(213);
	    }
	};
	
	public static void init(AppActivity activity) {
		AppUtil.activity = activity;
		// new Handler() binds to the looper of the thread that calls init, so handleMessage runs
		// on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						hideNavigationBar();
						break;
					case 1:
						AppWallManager.getInstance().show(AppUtil.activity);
						break;
					case 2: {
						AdManager adManager = AdManager.getInstance();
						FeaturesInterstitialAd adv = new FeaturesInterstitialAd(AppUtil.activity);
						adv.setCloseCallback(null);
						adManager.putAd("ADMOB_INTERSTITIAL_FEATURES", adv);
					}
					break;
					case 212: {
						AdManager adManager = AdManager.getInstance();
						FeaturesInterstitialAd adv = new FeaturesInterstitialAd(AppUtil.activity);
						adv.setCloseCallback(advRun);
						adManager.putAd("ADMOB_INTERSTITIAL_FEATURES", adv);
					}
						break;
					case 213:
						AppUtil.activity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// Calls Lua on the GL thread, then releases the reference, so the
								// id in funcTemp is no longer valid afterwards.
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcTemp,"a");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(funcTemp);
							}
						});
						break;
					case 303:// exit APP
						AndroidUtil.end(AppUtil.activity);
						// System.exit(0) stops the process right after the activity is ended, so
						// no message queued after this one runs.
						System.exit(0);
						break;
					case showExitAd: {
						AdManager adManager = AdManager.getInstance();
						ExitInterstitialAd adv = new ExitInterstitialAd(AppUtil.activity);
						adv.setCancelable(true);
						adv.setCloseCallback(exitRun);
						adManager.putAd("ADMOB_INTERSTITIAL_EXIT", adv);
						AdManager.getInstance().setActive(false);
					}
						break;
					case 401:// show bannerLayout
						AppActivity.mBannerLayout.setVisibility(View.VISIBLE);
						break;
					case 402:// hide bannerLayout
						AppActivity.mBannerLayout.setVisibility(View.INVISIBLE);
						break;
					case showAdDialog:
						break;
					case 666:
						RewardedVideoAd mRewardedVideoAd = AdManager.getInstance().getRewardedVideoAd(AppUtil.activity, "ADMOB_VIDEO_REWARD");
						// Only a loaded ad is shown; showing it clears the flag that isRadioLoaded
						// returns.
						if (mRewardedVideoAd.isLoaded()) {
							mRewardedVideoAd.show();
							AppActivity.isRadioLoaded = false;
						}else {
							Log.e("---->","RewardedVideoAd false");
						}
						break;
					case 555:
						break;
					default:
						break;
				}
			}
		};
	}
	
	/**
	 * 隐藏虚拟键
	 */
	public static void hideNavigationBar() {
		int flags;
		// IMMERSIVE exists from API 19; older versions fall back to LOW_PROFILE, which only dims
		// the bars.
		if (Build.VERSION.SDK_INT >= 19) {
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
		} else {
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		// Any exception, for example from a null activity before init, is ignored, so this call
		// never throws.
		try {
			activity.getWindow().getDecorView().setSystemUiVisibility(flags);
		} catch (Exception e) {}
	}

	public static void setNavigationBar() {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// 0 means the bars are visible again, for example after a swipe; message 0
						// hides them again 3000 ms later.
						if (visibility == 0) {
							//3秒后隐藏虚拟键
							Message msg = new Message();
							msg.what = 0;
							AppUtil.handler.sendMessageDelayed(msg, 3000);
						}
					}
				});
	}
	
	public static void showBannerAdv (){
		handler.sendEmptyMessage(401);
    }
	
	public static void hideBannerAdv (){
		handler.sendEmptyMessage(402);
    }
	
	/**
	 * Shows the enter interstitial directly, without going through the handler, and with no close
	 * callback.
	 */
	public static void showPrivacyPolicyDialog() {
		showEnterInterstitialAd(AppUtil.activity, null);
    }
	
	public static void showInterstitialAdv() {
		handler.sendEmptyMessage(2);
	}
	/**
	 * Example: showInterstitialAdvRun(5) stores 5 and posts 212; when that ad closes, 213 calls
	 * Lua function 5 with "a" and then releases it.
	 */
	public static void showInterstitialAdvRun(int func) {
        funcTemp = func;
	    handler.sendEmptyMessage(212);
	}
	public static boolean InterstitialAdvisLoad() {
        return AdManager.getInstance().getBoolean("ADMOB_INTERSTITIAL_FEATURES",true);
    }
	public static void showRewardedVideoAd() {
        handler.sendEmptyMessage(666);
    }

    /**
     * Stores the three Lua function names in AppActivity and returns whether a rewarded video is
     * loaded; message 666 resets that flag after showing an ad.
     */
    public static boolean isRadioLoaded(String func1,String func2,String watchRadioClose) {
        Log.e("--->","func "+func1);
        AppActivity.radioLoadedFunc = func1;
        AppActivity.watchRadioFinishFunc = func2;
        AppActivity.watchRadioClose = watchRadioClose;
        return AppActivity.isRadioLoaded;
    }

	public static void umengCommitLevelStart(String name) {
        UMGameAgent.startLevel(name);
	}
	
	public static void umengCommitLevelFinish(String name) {
        UMGameAgent.finishLevel(name);
	}
	
	public static void umengCommitLevelFail(String name) {
        UMGameAgent.failLevel(name);
	}
	public static void umengCommitEvent(String eventID, String label) {
		MobclickAgent.onEvent(activity, eventID, label);
	}
	public static void onKeyDownBack(int extFuncId) {
		exitFuncId=extFuncId;
		// The exit ad is not built here: the GL thread posts showExitAd back to the handler, which
		// builds and queues it.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(showExitAd);
			}
		});
	}
	public static void appWallBtn() {
		handler.sendEmptyMessage(1);
	}
	public static String getAppWallNum(String appWallFunc) {
		AppActivity.AppWallFunc = appWallFunc;
		// The count is also cached as a string in AppActivity.appNewNum before it is returned.
		AppActivity.appNewNum = String.valueOf(AppWallManager.getInstance().getNum());
		return AppActivity.appNewNum;
	}
	
	public static int getCurLanguage() {
		String language = Locale.getDefault().getLanguage();
		// Maps the locale to a game language code: "en" gives 2; "zh" gives 1 when the locale
		// string contains zh_CN, so zh_TW gives 3; any other language falls back to 2.
		if(language.equals("en")) {
			return 2;
		} else if(language.equals("zh")) {
			if(Locale.getDefault().toString().indexOf("zh_CN") != -1) {
				return 1;//中文简体
			} else {
				return 3;//中文繁体
			}
		}
		return 2;
	}

	public static void showEnterInterstitialAd(Activity context, Runnable runnable){
		AdManager adManager = AdManager.getInstance();
		// Ads are switched on before this ad is queued, and the ad is made non-cancelable;
		// runnable may be null, as showPrivacyPolicyDialog passes it.
		adManager.setAdEnabled(true);
		EnterInterstitialAd adv = new EnterInterstitialAd(context);
		adv.setCancelable(false);
		adv.setCloseCallback(runnable);
		adManager.putAd("ADMOB_INTERSTITIAL_MAIN", adv);
	}
}
