/*
 * Keeps one shared tracker that, once init registers it on an Application, follows activity
 * lifecycle callbacks. It holds two counts: the activities created and not yet destroyed, sent to
 * ActivityCountListeners, and the activities started and not yet stopped, sent to
 * ActivityVisibilityListeners. Each create, destroy, start or stop event pushes the new count to
 * every listener of the matching kind. An exception from one listener is logged, and the remaining
 * listeners are still called. No callbacks arrive until init has run, and until then
 * getApplication returns null.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	protected static final String TAG = "ActivityLifecycle";
	
	private Application application;
	private boolean debug = false;
	private static ActivityTracker instance;

	/**
	 * Holds each activity from onActivityCreated until onActivityDestroyed, so its size is the
	 * number of live activities.
	 */
	private final List createdActivities = new ArrayList();
	/**
	 * Goes up on each start and down on each stop; a drop to 0 means no activity is started any
	 * more.
	 */
	private final AtomicInteger startedCount = new AtomicInteger(0);
	private final List countListeners = new ArrayList(1);
	private final List visibilityListeners = new ArrayList(1);

	private ActivityTracker() {
	}

	/**
	 * @return 返回单例
	 */
	public static ActivityTracker getInstance() {
		// Created lazily; the second null check inside the lock stops two racing threads from each
		// building an instance.
		if (instance == null) {
			synchronized (ActivityTracker.class) {
				if (instance == null) {
					instance = new ActivityTracker();
				}
			}
		}
		return instance;
	}

	private void notifyCountListeners(final int count) {
		if (!countListeners.isEmpty()) {
			for (final Object l : countListeners) {
				// Each listener is called in its own try, so a throwing listener is logged and
				// skipped rather than ending the loop.
				try {
					((ActivityCountListener) l).onCountChanged(count);
				} catch (final Exception e) {
					Log.w(TAG, e.getMessage());
				}
			}
		}
	}
	
	private void notifyVisibilityListeners(final int count) {
		if (!visibilityListeners.isEmpty()) {
			for (final Object l : visibilityListeners) {
				try {
					((ActivityVisibilityListener) l).onCountChanged(count);
				} catch (final Exception e) {
					Log.w(TAG, e.getMessage());
				}
			}
		}
	}

	public void init(Application app) {
		// Registration happens only for an Application different from the stored one, so calling
		// init twice with the same app does not register the callbacks twice.
		if (application == null || application != app) {
			synchronized (this) {
				if (application == null || application != app) {
					this.application = app;
					application.registerActivityLifecycleCallbacks(this);
					if (debug) {
						Log.d(TAG, "initialize()");
					}
				}
			}
		}
	}

	public void addCountListener(final ActivityCountListener l) {
		// contains uses equals, so a listener that is already registered is not added again.
		if (countListeners.contains(l)) {
			return;
		}
		countListeners.add(l);
	}

	public void addVisibilityListener(final ActivityVisibilityListener l) {
		if (visibilityListeners.contains(l)) {
			return;
		}
		visibilityListeners.add(l);
	}

	/**
	 * 移除指定类型的监听器
	 */
	public void removeCountListeners(final Class clazz) {
		// Removes count listeners whose runtime class is exactly clazz (subclasses stay), and
		// skips null entries.
		Utils.removeMatching(countListeners, new NonNullClassPredicate(clazz));
	}

	/**
	 * @return Application context of running app. Null if it has not been
	 *         initialized yet.
	 */
	public Application getApplication() {
		return application;
	}

	public void removeExactCountListeners(final Class clazz) {
		// Same exact-class removal, but the predicate casts each entry without checking it for
		// null first.
		Utils.removeMatching(countListeners, new ExactClassPredicate(clazz));
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		synchronized (createdActivities) {
			createdActivities.add(activity);
		}
		// The size is read after the add, so creating a second activity reports 2.
		notifyCountListeners(createdActivities.size());
		if (debug) {
			Log.d(TAG, "onActivityCreated:" + activity.getClass().getName() + " savedInstanceState "
					+ (savedInstanceState == null ? "is null" : "is not null"));
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		synchronized (createdActivities) {
			createdActivities.remove(activity);
		}
		notifyCountListeners(createdActivities.size());
		if (debug) {
			Log.d(TAG, "onActivityDestroyed:" + activity.getClass().getName());
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (debug) {
			Log.d(TAG, "onActivityPaused:" + activity.getClass().getName());
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (debug) {
			Log.d(TAG, "onActivityResumed:" + activity.getClass().getName());
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (debug) {
			Log.d(TAG, "onActivitySaveInstanceState:" + activity.getClass().getName());
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Incremented before notifying, so the first start reports 1 and the matching stop reports
		// 0.
		notifyVisibilityListeners(startedCount.incrementAndGet());
		if (debug) {
			Log.d(TAG, "onActivityStarted:" + activity.getClass().getName());
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		notifyVisibilityListeners(startedCount.decrementAndGet());
		if (debug) {
			Log.d(TAG, "onActivityStopped:" + activity.getClass().getName());
		}
	}
}
