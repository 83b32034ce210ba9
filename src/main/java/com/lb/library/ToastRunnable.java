/*
 * Holds a context, a duration and some text so that a toast can be shown later, by passing them to
 * UiUtil.makeAndShowToast on whatever thread runs it.
 */
package com.lb.library;

import android.content.Context;

final class ToastRunnable implements Runnable {
	final Context context;
	final int duration;
	final CharSequence sequence;

	ToastRunnable(final Context context, final int duration, final CharSequence sequence) {
		super();
		this.context = context;
		this.duration = duration;
		this.sequence = sequence;
	}

	@Override
	public void run() {
		UiUtil.makeAndShowToast(context, duration, sequence);
	}
}
