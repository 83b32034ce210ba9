/*
 * Drives one ad through an ordered integer state machine, from idle through loading, loaded or
 * failed, used, opened, closed and released. load() puts the agent on AdLoadQueue, whose handler
 * calls the subclass loadAd with the next pending id. SDK callbacks return through
 * AdListenerAdapter into the notify methods, which move the state forward and tell the registered
 * AdStateListeners. Closing or release() ends the agent: listeners are cleared, the agent leaves
 * the queue and destroyAd runs.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.prisario.adv.request.AdRequestFactory;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.DebugConfig;
import com.lb.library.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求广告基础类，封装Admob广告请求流程<br>
 * 支持广告排序请求：加载失败时，按顺序请求下一个广告ID<br>
 * 通过AdLoadQueue控制广告请求间隔
 * 
 */
public abstract class BaseAd {

	public static final int INFO_BANNER = 1;
	public static final int INFO_INTERSTITIAL = 2;
	public static final int INFO_BANNER_MEDIUM = 3;
	public static final int INFO_NATIVE = 4;

	public static int NO_ADS = -1;
	public static int STATE_IDLE = 0;
	public static int STATE_LOADING = 1;
	public static int STATE_LOADED = 2;
	public static int STATE_FAILED = 3;
	public static int STATE_USED = 4;
	public static int STATE_OPENED = 5;
	public static int STATE_CLOSED = 6;
	public static int STATE_RELEASED = 7;

	/**
	 * One adapter per agent, handed to each SDK ad object that subclasses create.
	 */
	protected final AdListener listener;
	private static int idCounter;
	private Context context;
	private AdmobIdGroup group;
	/**
	 * Copy of the group's ids, consumed from the front by loadAd, so ids are tried in group order
	 * and each at most once.
	 */
	protected ArrayList pendingIds;
	private final List listeners;
	private int state;
	private int id;

	protected BaseAd(Context context, AdmobIdGroup group) {
		listener = new AdListenerAdapter(this);
		this.context = context;
		this.group = group;
		this.pendingIds = new ArrayList(group.getItems());
		this.listeners = new ArrayList();
		this.id = idCounter++;
	}

	public static BaseAd create(Context context, String adKey) {
		AdmobIdGroup group = RequestBuilder.getGroup(adKey);
		// Returns null when the key has no group or the group has no ids. It also returns null when
		// the type matches no case.
		if (group == null || Utils.sizeOf(group.getItems()) == 0) {
			return null;
		}
		switch (group.getType()) {
		case INFO_BANNER:
			return new BannerAdAgent(context, group);
		case INFO_INTERSTITIAL:
			return new InterstitialAdAgent(context, group);
		case INFO_BANNER_MEDIUM:
			return new MediumRectangleBannerAgent(context, group);
		case INFO_NATIVE:
			return new NativeAdAgent(context, group);
		}
		return null;
	}

	public Context getContext() {
		return context;
	}

	public void addListener(AdStateListener listener) {
		// Duplicates are ignored, and a new listener is told the current state at once; only the
		// latest state event is replayed, e.g. an ad in USED reports onAdUsed but not onAdLoaded.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		if (listener != null) {
			if (state == STATE_LOADED) {
				listener.onAdLoaded(true);
			} else if (state == STATE_FAILED) {
				listener.onAdLoaded(false);
			} else if (state == STATE_USED) {
				listener.onAdUsed();
			} else if (state == STATE_OPENED) {
				listener.onAdOpened();
			} else if (state == STATE_CLOSED) {
				listener.onAdClosed();
			}
		}
	}

	protected void notifyLoaded(boolean success) {
		// Each notify method only moves the state forward, so a repeated load result, such as a
		// native ad reported by both its loaded listener and the AdListener, is ignored.
		if (state < STATE_LOADED) {
			state = success ? STATE_LOADED : STATE_FAILED;
			if (DebugConfig.DEBUG) {
				Log.v("BaseAd", toString() + " notifyLoaded succeed:" + success);
			}
			for (AdStateListener listener : (List<AdStateListener>) listeners) {
				if (listener != null) {
					listener.onAdLoaded(success);
				}
			}
		}
	}

	public int getState() {
		return state;
	}

	public void removeListener(AdStateListener listener) {
		listeners.remove(listener);
	}

	public abstract int getType();

	public final void load() {
		if (DebugConfig.DEBUG) {
			Log.v("BaseAd", toString() + " load:" + pendingIds.size());
		}
		// Only an idle agent is queued; calling load again, or after release, does nothing.
		if (state == STATE_IDLE) {
			state = STATE_LOADING;
			AdLoadQueue.enqueue(this);
		}
	}

	protected abstract void loadAd();

	protected void notifyClosed() {
		if (DebugConfig.DEBUG) {
			Log.v("BaseAd", toString() + " notifyClosed");
		}
		// Closing also releases the agent, so listeners hear onAdClosed once and are then cleared.
		if (state < STATE_CLOSED) {
			state = STATE_CLOSED;
			for (AdStateListener listener : (List<AdStateListener>) listeners) {
				if (listener != null) {
					listener.onAdClosed();
				}
			}
			release();
		}
	}

	protected void notifyOpened() {
		if (DebugConfig.DEBUG) {
			Log.v("BaseAd", toString() + " notifyOpened");
		}
		if (state < STATE_OPENED) {
			AdRequestFactory.onAdOpened(getType());
			state = STATE_OPENED;
			for (AdStateListener listener : (List<AdStateListener>) listeners) {
				if (listener != null) {
					listener.onAdOpened();
				}
			}
		}
	}

	public final void release() {
		if (DebugConfig.DEBUG) {
			Log.v("BaseAd", toString() + " release");
		}
		// Release runs once and takes the agent off the load queue, so the handler will not load
		// it afterwards.
		if (state < STATE_RELEASED) {
			state = STATE_RELEASED;
			listeners.clear();
			AdLoadQueue.dequeue(this);
			destroyAd();
		}
	}

	protected abstract void destroyAd();

	public final void show() {
		if (DebugConfig.DEBUG) {
			Log.v("BaseAd", toString() + " show");
		}
		// Display needs the LOADED state, and the state becomes USED only when displayAd reports
		// that the subclass actually showed the ad.
		if (state == STATE_LOADED) {
			if (displayAd()) {
				if (DebugConfig.DEBUG) {
					Log.v("BaseAd", toString() + " notifyUsed");
				}
				if (state < STATE_USED) {
					state = STATE_USED;
					for (AdStateListener listener : (List<AdStateListener>) listeners) {
						if (listener != null) {
							listener.onAdUsed();
						}
					}
				}
			}
		}
	}

	protected abstract boolean displayAd();

	@Override
	public String toString() {
		return "groupName=" + group.getName() + ", id=" + id + ", state=" + state + ", size=" + pendingIds.size()
				+ ", type=" + getType();
	}

}
