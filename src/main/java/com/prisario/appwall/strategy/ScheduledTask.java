/*
 * Runs a task repeatedly on the main looper through a tick runnable, and supports pause, resume
 * and period changes. scheduled records whether a tick is posted, enabled gates every reschedule,
 * and setEnabled switches between pause and resume.
 */
package com.prisario.appwall.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.appwall.util.GiftUtils;

public class ScheduledTask {
	Runnable task;
	Handler handler;
	private boolean enabled;
	private boolean scheduled;
	long period;
	long elapsedBase;
	private long pausedRemaining;
	private Runnable tick = new TickRunnable(this);

	public ScheduledTask(Runnable task, long period) {
		this.period = period;

		this.task = task;
		this.handler = new Handler(Looper.getMainLooper());

		this.enabled = true;
	}

	public void setPeriod(long period) {
		if (GiftUtils.debug) {
			Log.e("ScheduledTask", "period:" + period + " enabled:" + this.enabled + " hasStarted:" + this.scheduled);
		}

		this.period = period;
		// A new period restarts the countdown from now only if a tick is pending; otherwise it
		// takes effect on the next resume.
		if ((this.enabled) && (this.scheduled)) {
			this.pausedRemaining = 0L;
			this.elapsedBase = 0L;
			this.handler.removeCallbacks(this.tick);
			this.handler.postDelayed(this.tick, this.period);
		}
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (this.enabled)
				resume();
			else
				pause();
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void pause() {
		if (GiftUtils.debug) {
			Log.e("ScheduledTask", "pause");
		}
		if (this.scheduled) {
			this.scheduled = false;
			this.handler.removeCallbacks(this.tick);
			// Stores the time since elapsedBase so that resume can use it as the delay.
			this.pausedRemaining = (SystemClock.elapsedRealtime() - this.elapsedBase);
		}
	}

	public void scheduleNext(long delay) {
		// Clearing scheduled first lets the check below pass whenever the task is enabled, so any
		// pending tick is replaced.
		this.scheduled = false;
		this.handler.removeCallbacks(this.tick);

		if ((this.enabled) && (!this.scheduled)) {
			this.scheduled = true;
			this.handler.removeCallbacks(this.tick);
			this.handler.postDelayed(this.tick, delay);
		}
	}

	public void resume() {
		if (GiftUtils.debug)
			Log.e("ScheduledTask", "resume");

		if (this.enabled) {
			// Values out of range fall back to a full period. With period 5000, a stored 0 or 7000
			// becomes 5000, while 3000 is kept.
			if ((this.pausedRemaining <= 0L)
					|| (this.pausedRemaining > this.period)) {
				this.pausedRemaining = this.period;
			}
			scheduleNext(this.pausedRemaining);
		}
	}
}
