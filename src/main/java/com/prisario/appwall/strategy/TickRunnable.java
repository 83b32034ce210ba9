/*
 * Keeps a ScheduledTask repeating by running its work and then asking it for the following tick.
 */
package com.prisario.appwall.strategy;

import android.os.SystemClock;

/**
 * One tick of a ScheduledTask: runs the task and schedules the next tick after the period.
 */
class TickRunnable implements Runnable {
	final ScheduledTask scheduledTask;

	TickRunnable(ScheduledTask scheduledTask) {
		this.scheduledTask = scheduledTask;
	}

	@Override
	public void run() {
		scheduledTask.elapsedBase = SystemClock.elapsedRealtime();
		scheduledTask.task.run();
		// This line is reached only if the work returns, so an exception from task.run ends the
		// chain of ticks.
		scheduledTask.scheduleNext(scheduledTask.period);
	}
}
